package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * Factorial operator whose evaluation treats the operand as value + 1 and computes Gamma of that.
 */
public class FactorialOperator extends f7.a_2 {
	public FactorialOperator(final MainActivity activity, final String symbol, final int operandCount, final boolean leftAssociative, final int precedence) {
		super(symbol, operandCount, leftAssociative, precedence);
	}

	// value! as Gamma(value + 1): Lanczos approximation above 20, reflection formula for non-positive arguments.
	@Override
	public double a(final double... args) {
		double value = args[0];
		double power = 1.0;
		double x = value + 1.0;
		final double[] coefficients = c8.a_2.a;
		double floor = j8.a_2.j(x);
		double remainderLow = 0.0;
		double result;
		// Gamma has poles at zero and at the negative integers, so factorials of -1, -2, … give
		// NaN.
		if (x == floor && x <= 0.0) {
			result = Double.NaN;
		} else {
			// Clearing the sign bit gives |x|, which picks between the recurrence and the Lanczos
			// series below.
			double absX = Double.longBitsToDouble(Double.doubleToRawLongBits(x) & 0x7fffffffffffffffL);
			if (absX <= 20.0) {
				// For x ≥ 1, the loop steps down while x is above 2.5 and collects the factors.
				// For example, x = 4 (3!) gives product 3·2 = 6 and leaves x at 1.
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
					result = product / (c8.a_2.a(x) + 1.0);
				} else {
					// For x below 1, the loop steps up to at least -0.5 and divides the factors
					// out. For example, x = -1.5 gives product -1.5·-0.5 = 0.75.
					double product = x;
					while (x < -0.5) {
						x += 1.0;
						product *= x;
					}
					result = 1.0 / ((c8.a_2.a(x) + 1.0) * product);
				}
			} else {
				// Lanczos terms: base = g + |x| + 0.5 with g = 4.7421875, and 2.5066282746310007
				// is √(2π).
				double base = 4.7421875 + absX + 0.5;
				double scale = 2.5066282746310007 / absX;
				double exponent = absX + 0.5;
				// base raised to exponent
				computePower: {
					// Here the exponent is |x| + 0.5, so it is at least 20.5. The zero and
					// out-of-range cases keep the power routine general.
					if (exponent != 0.0) {
						long exponentBits = Double.doubleToRawLongBits(exponent);
						int exponentExp = (int) ((exponentBits & 0x7ff0000000000000L) >> 52);
						long exponentMantissa = exponentBits & 0xfffffffffffffL;
						long baseBits = Double.doubleToRawLongBits(base);
						int baseExp = (int) ((baseBits & 0x7ff0000000000000L) >> 52);
						long baseMantissa = baseBits & 0xfffffffffffffL;
						// An exponent field above 1085 means a magnitude of at least 2^63, which
						// cannot be held as a long. The result then depends only on whether the
						// base is above or below 1.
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
							// Integral exponents take the exact integer-power path. For example,
							// value 20.5 gives x = 21.5 and exponent 22.
							if (exponentExp >= 1023) {
								long fullMantissa = exponentMantissa | 0x10000000000000L;
								long integralExponent;
								// At field 1075 and above, the value is at least 2^52, so it has
								// no fractional bits and is always integral.
								if (exponentExp >= 1075) {
									integralExponent = fullMantissa << exponentExp - 1075;
									if (exponent < 0.0) {
										integralExponent = -integralExponent;
									}
									power = j8.a_2.i(base, integralExponent);
									break computePower;
								}
								int shift = 1075 - exponentExp;
								// The exponent is integral only if every mantissa bit below the
								// binary point is zero.
								if ((-1L << shift & fullMantissa) == fullMantissa) {
									integralExponent = fullMantissa >> shift;
									if (exponent < 0.0) {
										integralExponent = -integralExponent;
									}
									power = j8.a_2.i(base, integralExponent);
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
									// Multiplying by 2^30 and then adding and subtracting splits
									// the exponent into a high part with few bits, so high×high
									// products are exact.
									double splitFactor = exponent * 1.073741824E09;
									double exponentHigh = exponent + splitFactor - splitFactor;
									double exponentLow = exponent - exponentHigh;
									double[] logParts = new double[2];
									power = j8.a_2.g(base, logParts);
									if (!Double.isInfinite(power)) {
										double logHigh = logParts[0];
										double logLow = logParts[1];
										// The same 2^30 split is applied to the high part of the
										// logarithm, and its rounding loss is folded into the low
										// part.
										double logSplitFactor = 1.073741824E09 * logHigh;
										double logHighRounded = logHigh + logSplitFactor - logSplitFactor;
										double logLowSum = logHigh - logHighRounded + logLow;
										double logProductHigh = logHighRounded * exponentHigh;
										double logProductLow = logLowSum * exponentLow + (exponentHigh * logLowSum + logHighRounded * exponentLow);
										double logProductSum = logProductHigh + logProductLow;
										// This is the rounding error of the high+low sum. The
										// polynomial is e + e²/2 + e³/6 + e⁴/24 + e⁵/120, a series
										// for e^e − 1 used as a correction.
										double logProductError = -(logProductSum - logProductHigh - logProductLow);
										power = j8.a_2.d(logProductSum,
												((((0.008333333333333333 * logProductError + 0.041666666666666664) * logProductError
												+ 0.16666666666666666) * logProductError + 0.5) * logProductError + 1.0) * logProductError, null);
									}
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
				double prefactor = j8.a_2.c(-base) * scaledPower;
				int index = c8.a_2.a.length - 1;
				double sum = 0.0;
				for (; index > 0; index--) {
					// The series is summed from the last coefficient down to index 1, and index 0
					// is added at the end.
					sum += c8.a_2.a[index] / (index + absX);
				}
				result = (sum + c8.a_2.a[0]) * prefactor;
				// Reflection for x ≤ 0, where the series used |x| = -x: Gamma(x) = -π / (x ·
				// sin(πx) · Gamma(-x)).
				if (!(x > 0.0)) {
					double angle = 3.141592653589793 * x;
					double reduced;
					int negative;
					if (angle < 0.0) {
						reduced = -angle;
						negative = 1;
					} else {
						reduced = angle;
						negative = 0;
					}
					double sine;
					if (reduced == 0.0) {
						// A zero angle keeps its sign, so a sine of -0.0 stays -0.0.
						sine = Double.doubleToRawLongBits(angle) < 0L ? -0.0 : 0.0;
					} else if (reduced == reduced && reduced != Double.POSITIVE_INFINITY) {
						int quadrant;
						if (reduced > 3.294198E06) {
							// Payne-Hanek reduction of large angles
							double[] reduction = new double[3];
							long bits = Double.doubleToRawLongBits(reduced);
							// One more than the unbiased exponent. It selects which table word and
							// bit offset line up with the angle.
							int shiftExponent = (int) (bits >> 52 & 0x7ffL) - 1023 + 1;
							// The mantissa with its implicit leading bit, shifted so that bit is
							// the top bit of the long.
							long mantissa = (bits & 0xfffffffffffffL | 0x10000000000000L) << 11;
							int wordIndex = shiftExponent >> 6;
							int bitShift = shiftExponent - (wordIndex << 6);
							long recipHigh;
							long recipMid;
							long recipLow;
							// Three consecutive 64-bit windows of the table are read, starting
							// shiftExponent bits in. With no bit offset, the words are used as
							// they are.
							if (bitShift != 0) {
								long previousWord = wordIndex == 0 ? 0L : j8.a_2.g[wordIndex - 1] << bitShift;
								long[] recipBits = j8.a_2.g;
								long currentWord = recipBits[wordIndex];
								int inverseShift = 64 - bitShift;
								recipHigh = previousWord | currentWord >>> inverseShift;
								long shiftedWord = recipBits[wordIndex] << bitShift;
								int nextIndex = wordIndex + 1;
								recipMid = shiftedWord | recipBits[nextIndex] >>> inverseShift;
								recipLow = recipBits[nextIndex] << bitShift | recipBits[wordIndex + 2] >>> inverseShift;
							} else {
								if (wordIndex == 0) {
									recipHigh = 0L;
								} else {
									recipHigh = j8.a_2.g[wordIndex - 1];
								}
								long[] recipBits = j8.a_2.g;
								recipMid = recipBits[wordIndex];
								recipLow = recipBits[wordIndex + 1];
							}
							long mantissaHigh = mantissa >>> 32;
							long mantissaLow = mantissa & 0xffffffffL;
							long midHigh = recipMid >>> 32;
							long midLow = recipMid & 0xffffffffL;
							long lowTimesLow = mantissaLow * midLow;
							long midHighTimesLow = midHigh * mantissaLow;
							long midLowTimesHigh = midLow * mantissaHigh;
							// A 128-bit product is built from 32-bit halves.
							long sumLow = lowTimesLow + (midLowTimesHigh << 32);
							long sumHigh = mantissaHigh * midHigh + (midLowTimesHigh >>> 32);
							int lowTimesLowTop;
							if ((lowTimesLow & 0x8000000000000000L) != 0L) {
								lowTimesLowTop = 1;
							} else {
								lowTimesLowTop = 0;
							}
							int midLowTimesHighTop;
							if ((midLowTimesHigh & 0x80000000L) != 0L) {
								midLowTimesHighTop = 1;
							} else {
								midLowTimesHighTop = 0;
							}
							long sumLowTop = sumLow & 0x8000000000000000L;
							// A 64-bit add carries out when both top bits were set, or when
							// exactly one was set and the sum's top bit is clear.
							if (lowTimesLowTop != 0 && midLowTimesHighTop != 0 || (lowTimesLowTop != 0 || midLowTimesHighTop != 0) && (sumLowTop != 0L ? 1 : 0) == 0) {
								sumHigh += 1L;
							}
							int sumLowTopSet;
							if (sumLowTop != 0L) {
								sumLowTopSet = 1;
							} else {
								sumLowTopSet = 0;
							}
							int midHighTimesLowTop;
							if ((midHighTimesLow & 0x80000000L) != 0L) {
								midHighTimesLowTop = 1;
							} else {
								midHighTimesLowTop = 0;
							}
							long sumLowNext = sumLow + (midHighTimesLow << 32);
							long sumHighNext = sumHigh + (midHighTimesLow >>> 32);
							long sumLowNextTop = sumLowNext & 0x8000000000000000L;
							if (sumLowTopSet != 0 && midHighTimesLowTop != 0 || (sumLowTopSet != 0 || midHighTimesLowTop != 0) && (sumLowNextTop != 0L ? 1 : 0) == 0) {
								sumHighNext += 1L;
							}
							long recipLowHigh = recipLow >>> 32;
							long recipLowProduct = mantissaHigh * recipLowHigh + ((recipLow & 0xffffffffL) * mantissaHigh + recipLowHigh * mantissaLow >>> 32);
							int sumLowNextTopSet;
							if (sumLowNextTop != 0L) {
								sumLowNextTopSet = 1;
							} else {
								sumLowNextTopSet = 0;
							}
							int recipLowProductTop;
							if ((recipLowProduct & 0x8000000000000000L) != 0L) {
								recipLowProductTop = 1;
							} else {
								recipLowProductTop = 0;
							}
							long productLow = sumLowNext + recipLowProduct;
							long recipHighLow = recipHigh & 0xffffffffL;
							long productHigh = mantissaLow * recipHighLow + (mantissaHigh * recipHighLow + mantissaLow * (recipHigh >>> 32) << 32) + (sumLowNextTopSet != 0 && recipLowProductTop != 0
									|| (sumLowNextTopSet != 0 || recipLowProductTop != 0) && ((productLow & 0x8000000000000000L) != 0L ? 1 : 0) == 0
									? sumHighNext + 1L : sumHighNext);
							// The top two bits of the product become the quadrant count, and the
							// remaining bits shift up to form the fraction.
							int integerBits = (int) (productHigh >>> 62);
							long fractionHigh = productHigh << 2 | productLow >>> 62;
							long fractionLow = productLow << 2;
							long fractionHighUpper = fractionHigh >>> 32;
							long fractionHighLower = fractionHigh & 0xffffffffL;
							long[] piBits = j8.a_2.h;
							long piHighUpper = piBits[0] >>> 32;
							long piHighLower = piBits[0] & 0xffffffffL;
							long lowerTimesLower = fractionHighLower * piHighLower;
							long upperTimesLower = piHighUpper * fractionHighLower;
							long lowerTimesUpper = piHighLower * fractionHighUpper;
							long piSumLow = lowerTimesLower + (lowerTimesUpper << 32);
							long piSumHigh = fractionHighUpper * piHighUpper + (lowerTimesUpper >>> 32);
							int lowerTimesLowerTop;
							if ((lowerTimesLower & 0x8000000000000000L) != 0L) {
								lowerTimesLowerTop = 1;
							} else {
								lowerTimesLowerTop = 0;
							}
							int lowerTimesUpperTop;
							if ((lowerTimesUpper & 0x80000000L) != 0L) {
								lowerTimesUpperTop = 1;
							} else {
								lowerTimesUpperTop = 0;
							}
							long piSumLowTop = piSumLow & 0x8000000000000000L;
							if (lowerTimesLowerTop != 0 && lowerTimesUpperTop != 0 || (lowerTimesLowerTop != 0 || lowerTimesUpperTop != 0) && (piSumLowTop != 0L ? 1 : 0) == 0) {
								piSumHigh += 1L;
							}
							int piSumLowTopSet;
							if (piSumLowTop != 0L) {
								piSumLowTopSet = 1;
							} else {
								piSumLowTopSet = 0;
							}
							int upperTimesLowerTop;
							if ((upperTimesLower & 0x80000000L) != 0L) {
								upperTimesLowerTop = 1;
							} else {
								upperTimesLowerTop = 0;
							}
							long piSumLowNext = piSumLow + (upperTimesLower << 32);
							long piSumHighNext = piSumHigh + (upperTimesLower >>> 32);
							long piSumLowNextTop = piSumLowNext & 0x8000000000000000L;
							if (piSumLowTopSet != 0 && upperTimesLowerTop != 0 || (piSumLowTopSet != 0 || upperTimesLowerTop != 0) && (piSumLowNextTop != 0L ? 1 : 0) == 0) {
								piSumHighNext += 1L;
							}
							long piMidUpper = piBits[1] >>> 32;
							long piMidProduct = fractionHighUpper * piMidUpper + (fractionHighUpper * (piBits[1] & 0xffffffffL) + fractionHighLower * piMidUpper >>> 32);
							int piSumLowNextTopSet;
							if (piSumLowNextTop != 0L) {
								piSumLowNextTopSet = 1;
							} else {
								piSumLowNextTopSet = 0;
							}
							int piMidProductTop;
							if ((piMidProduct & 0x8000000000000000L) != 0L) {
								piMidProductTop = 1;
							} else {
								piMidProductTop = 0;
							}
							long piSumLowMid = piSumLowNext + piMidProduct;
							long piSumLowMidTop = piSumLowMid & 0x8000000000000000L;
							if (piSumLowNextTopSet != 0 && piMidProductTop != 0 || (piSumLowNextTopSet != 0 || piMidProductTop != 0) && (piSumLowMidTop != 0L ? 1 : 0) == 0) {
								piSumHighNext += 1L;
							}
							long fractionLowUpper = fractionLow >>> 32;
							long fractionLowLower = fractionLow & 0xffffffffL;
							long piFirstUpper = piBits[0] >>> 32;
							long fractionLowProduct = fractionLowUpper * piFirstUpper + (fractionLowUpper * (piBits[0] & 0xffffffffL) + fractionLowLower * piFirstUpper >>> 32);
							int piSumLowMidTopSet;
							if (piSumLowMidTop != 0L) {
								piSumLowMidTopSet = 1;
							} else {
								piSumLowMidTopSet = 0;
							}
							int fractionLowProductTop;
							if ((fractionLowProduct & 0x8000000000000000L) != 0L) {
								fractionLowProductTop = 1;
							} else {
								fractionLowProductTop = 0;
							}
							long piSumLowFinal = piSumLowMid + fractionLowProduct;
							if (piSumLowMidTopSet != 0 && fractionLowProductTop != 0
									|| (piSumLowMidTopSet != 0 || fractionLowProductTop != 0) && ((piSumLowFinal & 0x8000000000000000L) != 0L ? 1 : 0) == 0) {
								piSumHighNext += 1L;
							}
							// 4.503599627370496E15 is 2^52. The top 52 bits form the high part and
							// the next bits the low part.
							double reducedHigh = (piSumHighNext >>> 12) / 4.503599627370496E15;
							double reducedLow = (((piSumHighNext & 0xfffL) << 40) + (piSumLowFinal >>> 24)) / 4.503599627370496E15
									/ 4.503599627370496E15;
							double reducedSum = reducedHigh + reducedLow;
							double reducedError = -(reducedSum - reducedHigh - reducedLow);
							reduction[0] = integerBits;
							reduction[1] = reducedSum * 2.0;
							reduction[2] = reducedError * 2.0;
							// Only the low two bits matter, because sine repeats every four
							// quadrants.
							quadrant = (int) reduction[0] & 3;
							reduced = reduction[1];
							remainderLow = reduction[2];
						} else if (reduced > 1.5707963267948966) {
							j8.a_2.a_3 reduction = new j8.a_2.a_3(reduced);
							quadrant = reduction.a & 3;
							reduced = reduction.b;
							remainderLow = reduction.c;
						} else {
							quadrant = 0;
						}
						// sin(-t) = sin(t + π), so a negative angle advances the quadrant by two.
						if (negative != 0) {
							quadrant ^= 2;
						}
						// Quadrants 2 and 3 negate the values used for quadrants 0 and 1.
						if (quadrant != 0) {
							if (quadrant != 1) {
								double part;
								if (quadrant != 2) {
									if (quadrant != 3) {
										sine = Double.NaN;
									} else {
										part = j8.a_2.b(reduced, remainderLow);
										sine = -part;
									}
								} else {
									part = j8.a_2.k(reduced, remainderLow);
									sine = -part;
								}
							} else {
								sine = j8.a_2.b(reduced, remainderLow);
							}
						} else {
							sine = j8.a_2.k(reduced, remainderLow);
						}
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
