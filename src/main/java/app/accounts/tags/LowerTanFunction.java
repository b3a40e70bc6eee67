package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

public class LowerTanFunction extends e7.a_2 {
    public LowerTanFunction(final MainActivity activity, final String name) {
        super(name, 1);
    }

    @Override
    public double a(final double... args) {
        // Math.tan(Math.PI / 2) is a large finite number, so only that exact argument returns
        // infinity.
        return args[0] == Math.PI / 2 ? Double.POSITIVE_INFINITY : Math.tan(args[0]);
    }
}
