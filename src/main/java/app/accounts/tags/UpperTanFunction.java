package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

public class UpperTanFunction extends e7.a_2 {
    public UpperTanFunction(final MainActivity activity, final String name) {
        super(name, 1);
    }

    @Override
    public double a(final double... args) {
        // tan of 90° converted to radians is large but finite, so only an exact 90 returns
        // infinity.
        return args[0] == 90 ? Double.POSITIVE_INFINITY : Math.tan(Math.toRadians(args[0]));
    }
}
