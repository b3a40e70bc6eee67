/*
 * An exp4j tangent on radians; an argument exactly equal to Math.PI/2 returns positive infinity
 * instead of Math.tan's large finite value.
 */
package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class LowerTanFunction extends Function {
    public LowerTanFunction(final MainActivity activity, final String name) {
        super(name, 1);
    }

    @Override
    public double apply(final double... args) {
        return args[0] == Math.PI / 2 ? Double.POSITIVE_INFINITY : Math.tan(args[0]);
    }
}
