/*
 * Evaluates invGamma1pm1 for inputs from -0.5 to 1.5 using fixed rational polynomial
 * approximations, with no loops and no mutable state. The input is first reduced to x in [-0.5,
 * 0.5]. The sign of x then picks one of two formulas, and the final line recombines the result
 * with the original input. The class also holds a public coefficient table, and its static
 * initialiser calls FastMath.log once.
 */
package lanbenex;

import org.apache.commons.math3.exception.NumberIsTooLargeException;
import org.apache.commons.math3.exception.NumberIsTooSmallException;
import org.apache.commons.math3.util.FastMath;

public class Gamma
{
    public static final double[] lanczos =
    {
        0.9999999999999971,
        57.15623566586292,
        -59.59796035547549,
        14.136097974741746,
        -0.4919138160976202,
        3.399464998481189e-05,
        4.652362892704858e-05,
        -9.837447530487956e-05,
        0.0001580887032249125,
        -0.00021026444172410488,
        0.00021743961811521265,
        -0.0001643181065367639,
        8.441822398385275e-05,
        -2.6190838401581408e-05,
        3.6899182659531625e-06,
    };

    /**
     * Runs once, when the class is first initialised, before the first call to invGamma1pm1.
     */
    static
    {
        FastMath.log(6.283185307179586);
    }

    /**
     * Accepts only -0.5 <= inX <= 1.5; anything outside throws NumberIsTooSmallException or
     * NumberIsTooLargeException before any arithmetic. NaN fails both comparisons, so it passes through and yields NaN.
     */
    public static double invGamma1pm1(double inX) throws NumberIsTooSmallException, NumberIsTooLargeException
    {
        if (inX < -0.5)
            throw new NumberIsTooSmallException(inX, -0.5, true);
        if (inX > 1.5)
            throw new NumberIsTooLargeException(inX, 1.5, true);

        // Inputs above 0.5 are shifted down by one, in two steps of 0.5. For example, 1.2 becomes
        // 0.7 and then 0.2, while -0.3 stays -0.3, so x always lies in [-0.5, 0.5].
        double x =
                (inX <= 0.5)
                        ? inX
                        : (inX - 0.5) - 0.5;

        // Separate rational approximations for a negative and a non-negative reduced argument.
        double y;
        // x is negative for inputs in [-0.5, 0) and in (0.5, 1.0). For example, 0.8 reduces to
        // -0.2 and takes this branch.
        if (x < 0.0)
        {
            // A small ratio of two polynomials is nested inside a longer Horner chain in x, so
            // each step is one multiply and one add.
            double t = ((((((((((((((6.247308301164655e-09 * x + 6.116095104481416e-09)
                    / ((((((((1.9575583661463974e-10 * x + -6.077618957228252e-08) * x + 9.926418406727737e-07) * x
                    + -6.4304548177935305e-06) * x + -8.514194324403149e-06) * x + 0.0004939449793824468) * x
                    + 0.026620534842894922) * x + 0.203610414066807) * x + 1.0) * x + -2.056338416977607e-07) * x
                    + 1.133027231981696e-06) * x + -1.2504934821426706e-06) * x + -2.013485478078824e-05) * x
                    + 0.0001280502823881162) * x + -0.00021524167411495098) * x + -0.0011651675918590652) * x
                    + 0.0072189432466631) * x + -0.009621971527876973) * x + -0.04219773455554433) * x
                    + 0.16653861138229148) * x + -0.04200263503409524) * x + -0.6558780715202539) * x
                    + -0.42278433509846713;
            // For a shifted input, x*t is divided by the original value; with 0.8 this is
            // -0.2*t/0.8. Otherwise t+1 is scaled by the input, as in (t+1)*(-0.3).
            y = inX > 0.5 ? x * t / inX : (t + 0.5 + 0.5) * inX;
        }
        else
        {
            double t = (((((((((((((((((((4.343529937408594e-15 * x + -1.2494415722763663e-13) * x
                    + 1.5728330277104463e-12) * x + 4.686843322948848e-11) * x + 6.820161668496171e-10) * x
                    + 6.8716741130671986e-09) * x + 6.116095104481416e-09) / ((((0.00026923694661863613 * x
                    + 0.004956830093825887) * x + 0.054642130860422966) * x + 0.3056961078365221) * x + 1.0) * x
                    + -2.056338416977607e-07) * x + 1.133027231981696e-06) * x + -1.2504934821426706e-06) * x
                    + -2.013485478078824e-05) * x + 0.0001280502823881162) * x + -0.00021524167411495098) * x
                    + -0.0011651675918590652) * x + 0.0072189432466631) * x + -0.009621971527876973) * x
                    + -0.04219773455554433) * x + 0.16653861138229148) * x + -0.04200263503409524) * x
                    + -0.6558780715202539) * x + 0.5772156649015329;
            // Here inputs in [1.0, 1.5] use x/inX*(t-1), and inputs in [0, 0.5] use inX*t. Both 0
            // and 1.0 reduce to x=0 and return exactly 0.
            y = inX > 0.5 ? x / inX * (t - 0.5 - 0.5) : inX * t;
        }

        return y;
    } // invGamma1pm1(double)
}
