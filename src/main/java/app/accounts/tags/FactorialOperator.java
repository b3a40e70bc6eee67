/*
 * An exp4j operator that computes the factorial of its single operand as gamma at operand plus
 * one, so a non-integer operand such as 0.5 also gets a value. Symbol, operand count,
 * associativity and precedence pass straight to Operator, and apply keeps no state between calls.
 */
package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.operator.Operator;

import org.apache.commons.math3.special.Gamma;
import org.apache.commons.math3.util.FastMath;

public class FactorialOperator extends Operator {
	public FactorialOperator(final MainActivity activity, final String symbol, final int operandCount, final boolean leftAssociative, final int precedence) {
		super(symbol, operandCount, leftAssociative, precedence);
	}

	// value! as Gamma(value + 1): Lanczos approximation above 20, reflection formula for non-positive arguments.
	@Override
	public double apply(final double... args) {
		double value = args[0];
		double power = 1.0;
		double x = value + 1.0;
		double floor = FastMath.floor(x);
		double result;
		// Gamma has poles at zero and the negative integers, so operands -1, -2 and so on yield
		// NaN.
		if (x == floor && x <= 0.0) {
			result = Double.NaN;
		} else {
			// Clearing the sign bit gives |x|, and that magnitude chooses between the
			// small-argument recurrence and the large-argument branch.
			double absX = Double.longBitsToDouble(Double.doubleToRawLongBits(x) & 0x7fffffffffffffffL);
			if (absX <= 20.0) {
				// The loop steps x down to at most 1.5 while multiplying in the factors. For
				// operand 3, x goes 4 to 1 with product 3*2=6, invGamma1pm1(1)+1 is 1, and the
				// result is 6.
				if (x >= 1.0) {
					double product = 1.0;
					while (true) {
						double previous = x;
						x -= 1.0;
						if (!(previous > 2.5)) {
							break;
						}
						product *= x;
					}
					result = product / (Gamma.invGamma1pm1(x) + 1.0);
				} else {
					// The loop steps x up to at least -0.5 while collecting the divisors. For
					// operand -1.5, x=-0.5 and the loop does not run, so the result is
					// Γ(0.5)/-0.5, about -3.545.
					double product = x;
					while (x < -0.5) {
						x += 1.0;
						product *= x;
					}
					result = 1.0 / ((Gamma.invGamma1pm1(x) + 1.0) * product);
				}
			} else {
				double base = 4.7421875 + absX + 0.5;
				double scale = 2.5066282746310007 / absX;
				double exponent = absX + 0.5;
				// base raised to exponent
				computePower: {
					// A zero exponent leaves power at 1.0. Whole-number exponents go to the long
					// overload of FastMath.pow, and other exponents go to the double overload
					// after the sign and special-value checks.
					if (exponent != 0.0) {
						long exponentBits = Double.doubleToRawLongBits(exponent);
						int exponentExp = (int) ((exponentBits & 0x7ff0000000000000L) >> 52);
						long exponentMantissa = exponentBits & 0xfffffffffffffL;
						long baseBits = Double.doubleToRawLongBits(base);
						int baseExp = (int) ((baseBits & 0x7ff0000000000000L) >> 52);
						long baseMantissa = baseBits & 0xfffffffffffffL;
						if (exponentExp > 1085) {
							if (exponentExp == 2047 && exponentMantissa != 0L || baseExp == 2047 && baseMantissa != 0L) {
								power = Double.NaN;
							} else if (baseExp == 1023 && baseMantissa == 0L) {
								if (exponentExp == 2047) {
									power = Double.NaN;
								} else {
									power = 1.0;
								}
							} else if (((baseExp < 1023 ? 1 : 0) ^ (exponent > 0.0 ? 1 : 0)) != 0) {
								power = Double.POSITIVE_INFINITY;
							} else {
								power = 0.0;
							}
						} else {
							// A biased exponent of at least 1023 means |exponent| >= 1. The mask
							// test checks whether any fraction bits remain, and only a
							// whole-number exponent takes the integer pow path.
							if (exponentExp >= 1023) {
								long fullMantissa = exponentMantissa | 0x10000000000000L;
								long integralExponent;
								if (exponentExp >= 1075) {
									integralExponent = fullMantissa << exponentExp - 1075;
									if (exponent < 0.0) {
										integralExponent = -integralExponent;
									}
									power = FastMath.pow(base, integralExponent);
									break computePower;
								}
								int shift = 1075 - exponentExp;
								if ((-1L << shift & fullMantissa) == fullMantissa) {
									integralExponent = fullMantissa >> shift;
									if (exponent < 0.0) {
										integralExponent = -integralExponent;
									}
									power = FastMath.pow(base, integralExponent);
									break computePower;
								}
							}
							if (base == 0.0) {
								if (exponent < 0.0) {
									power = Double.POSITIVE_INFINITY;
								} else {
									power = 0.0;
								}
							} else if (baseExp != 2047) {
								if (base < 0.0) {
									power = Double.NaN;
								} else {
									power = FastMath.pow(base, exponent);
								}
							} else if (baseMantissa != 0L) {
								power = Double.NaN;
							} else if (!(exponent < 0.0)) {
								power = Double.POSITIVE_INFINITY;
							} else {
								power = 0.0;
							}
						}
					}
				}
				double scaledPower = scale * power;
				double prefactor = FastMath.exp(-base) * scaledPower;
				result = Gamma.lanczos(absX) * prefactor;
				// Here result holds Γ(|x|). For non-positive x, the reflection turns it into Γ(x)
				// as -π/(x·sin(πx)·Γ(-x)).
				if (!(x > 0.0)) {
					double angle = 3.141592653589793 * x;
					double reduced;
					if (angle < 0.0) {
						reduced = -angle;
					} else {
						reduced = angle;
					}
					double sine;
					if (reduced == 0.0) {
						sine = Double.doubleToRawLongBits(angle) < 0L ? -0.0 : 0.0;
					} else if (reduced == reduced && reduced != Double.POSITIVE_INFINITY) {
						sine = FastMath.sin(angle);
					} else {
						sine = Double.NaN;
					}
					result = -3.141592653589793 / (sine * x * result);
				}
			}
		}
		return result;
	}
}
