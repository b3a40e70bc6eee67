package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * One-argument function that returns an angle in degrees.
 */
public class AsinFunction extends e7.a_2 {
    public AsinFunction(final MainActivity activity, final String name) {
        super(name, 1);
    }

    @Override
    public double a(final double... args) {
        return Math.toDegrees(Math.atan(args[0]));
    }
}
