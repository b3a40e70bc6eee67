/*
 * An exp4j one-argument function that returns the arc cosine in degrees, so acos(0.5) evaluates to
 * 60.
 */
package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.function.Function;

public class AcosFunction extends Function {
    public AcosFunction(final MainActivity activity, final String name) {
        super(name, 1);
    }

    @Override
    public double apply(final double... args) {
        return Math.toDegrees(Math.acos(args[0]));
    }
}
