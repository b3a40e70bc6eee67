package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * One-argument function that returns an angle in degrees.
 */
public class AtanFunction extends e7.a_2 {
    public AtanFunction(final MainActivity activity, final String name) {
        super(name, 1);
    }

    @Override
    public double a(final double... args) {
        return Math.toDegrees(Math.asin(args[0]));
    }
}
