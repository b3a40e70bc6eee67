/*
 * An exp4j tangent on degrees, so tan(45) is about 1; an argument exactly 90 returns positive
 * infinity instead of a large finite value.
 */
package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class UpperTanFunction extends Function {
    public UpperTanFunction(final MainActivity activity, final String name) {
        super(name, 1);
    }

    @Override
    public double apply(final double... args) {
        return args[0] == 90 ? Double.POSITIVE_INFINITY : Math.tan(Math.toRadians(args[0]));
    }
}
