package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * One-argument cosine whose argument is taken in degrees. The activity parameter is not used.
 */
public class CosineFunction extends e7.a_2 {
    public CosineFunction(MainActivity activity, String name) {
        super(name, 1);
    }

    @Override
    public double a(double... args) {
        // Example: an argument of 60 gives about 0.5.
        return Math.cos(Math.toRadians(args[0]));
    }
}
