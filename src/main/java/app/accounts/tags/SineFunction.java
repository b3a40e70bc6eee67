/*
 * An exp4j function of one argument that reads its input in degrees, e.g. 30 gives about 0.5; the
 * activity argument is ignored.
 */
package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class SineFunction extends Function
{
	public SineFunction(MainActivity mainActivity, String name)
	{
		super(name, 1);
	}
	
	@Override
	public double apply(double... args)
	{
		return Math.sin(Math.toRadians(args[0]));
	}
}
