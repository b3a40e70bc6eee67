/*
 * An exp4j function of exactly one argument that reads its input as degrees, so 60 gives 0.5 once
 * converted to radians.
 */
package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class CosineFunction extends Function {
    public CosineFunction(MainActivity activity, String name) {
        super(name, 1);
    }

    @Override
    public double apply(double... args) {
        return Math.cos(Math.toRadians(args[0]));
    }
}
