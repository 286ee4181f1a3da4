/*
 * Signed fixed-point arithmetic on ints, with square root, trigonometry, exponential, logarithm
 * and power built on multiply and divide. The fields start at 12 fractional bits, but the static
 * block runs after their initializers and switches to 3 fractional bits, so ONE is 8 and 1.5 is
 * 12. Constants written for 12 bits, including the exponential table, are shifted right by
 * SMALL_SHIFT where used. multiply's general path, sqrt and pow throw ArithmeticException when a
 * result turns negative.
 */
package unnamed;

public abstract class FixedMath {
   /**
    * These initializers run before the static block, which overwrites SHIFT, ONE, FRACTION_MASK,
    * SMALL_SHIFT, DECIMAL_DIGITS, SCALE and PI; coefficients keeps its 12-bit values.
    */
   private static int SHIFT = 12;
   private static int DECIMAL_DIGITS = 4;
   private static int FRACTION_MASK = 4095;
   private static int SCALE = 10000;
   private static int SMALL_SHIFT = 0;
   private static int ONE = 4096;
   private static int PI_FIXED = 12868;
   // e^0 .. e^4 with 12 fractional bits
   private static int[] coefficients = new int[]{ONE, 11134, 30266, 82270, 223636};
   /**
    * The static block replaces this with PI_FIXED >> SMALL_SHIFT, which is 25, or 3.125 at 3 bits.
    */
   public static int PI = PI_FIXED;

   /**
    * Adds half of ONE away from zero, then shifts off the fraction. half is divide(40, 80) = 4, so
    * 2.5 (20) becomes 24 >> 3 = 3 and 2.375 (19) becomes 2.
    */
   public static int round(int value) {
      int half = divide(5 << SHIFT, 10 << SHIFT);
      if(value < 0) {
         half = -half;
      }

      return value + half >> SHIFT;
   }

   public static int fromInt(int value) {
      return value << SHIFT;
   }

   public static int max(int first, int second) {
      return first >= second?first:second;
   }

   /**
    * When either operand has no fraction bits, the product is the other operand times that
    * integer, with no overflow check. Otherwise signs are removed, both magnitudes are halved
    * until they fit below 1 << (31 - shift), and the product is built from integer and fraction
    * parts, then shifted back up by the bits dropped. Example: 1.5 * 1.5 is 12 * 12, giving 8 + 2
    * + 4 + 4 = 18, which is 2.25.
    */
   public static int multiply(int first, int second) {
      int negative = 0;
      int shift = SHIFT;
      int mask = FRACTION_MASK;
      if((first & mask) == 0) {
         return (first >> shift) * second;
      } else if((second & mask) == 0) {
         return first * (second >> shift);
      } else {
         if(first < 0 && second > 0 || first > 0 && second < 0) {
            negative = 1;
         }

         if(first < 0) {
            first = -first;
         }

         if(second < 0) {
            second = -second;
         }

         for(; max(first, second) >= 1 << 31 - shift; --shift) {
            first >>= 1;
            second >>= 1;
            mask >>= 1;
         }

         int result = ((first >> shift) * (second >> shift) << shift) + (((first & mask) * (second & mask) >> shift) + ((first & ~mask) * (second & mask) >> shift))
               + ((first & mask) * (second & ~mask) >> shift) << SHIFT - shift;
         // A negative magnitude means the sum overflowed.
         if(result < 0) {
            throw new ArithmeticException("Overflow");
         } else if(negative != 0) {
            return -result;
         } else {
            return result;
         }
      }
   }

   /**
    * Dividing by ONE returns the dividend, and an integer divisor divides by its integer part.
    * Otherwise magnitudes are scaled down as in multiply, and the dividend is shifted up before
    * the integer division. Example: 1.0 / 1.5 is (8 << 3) / 12 = 5, or 0.625, because the quotient
    * truncates. A zero divisor takes the integer path, where Java throws ArithmeticException.
    */
   public static int divide(int dividend, int divisor) {
      int negative = 0;
      int shift = SHIFT;
      if(divisor == ONE) {
         return dividend;
      } else if((divisor & FRACTION_MASK) == 0) {
         return dividend / (divisor >> shift);
      } else {
         if(dividend < 0 && divisor > 0 || dividend > 0 && divisor < 0) {
            negative = 1;
         }

         if(dividend < 0) {
            dividend = -dividend;
         }

         if(divisor < 0) {
            divisor = -divisor;
         }

         while(max(dividend, divisor) >= 1 << 31 - shift) {
            dividend >>= 1;
            divisor >>= 1;
            --shift;
         }

         int result = (dividend << shift) / divisor << SHIFT - shift;
         if(negative != 0) {
            return -result;
         } else {
            return result;
         }
      }
   }

   public static int add(int first, int second) {
      return first + second;
   }

   public static int subtract(int first, int second) {
      return first - second;
   }

   public static int abs(int value) {
      return value < 0?-value:value;
   }

   /**
    * Sixteen Newton steps starting from (value + ONE) / 2; for example 4.0 (32) starts at 20, then
    * reaches 16, which is 2.0, and stays there.
    */
   public static int sqrt(int value) {
      if(value < 0) {
         throw new ArithmeticException("Bad Input");
      } else if(value == 0) {
         return 0;
      } else {
         int guess = value + ONE >> 1;

         for(int step = 0; step < 16; ++step) {
            guess = guess + divide(value, guess) >> 1;
         }

         if(guess < 0) {
            throw new ArithmeticException("Overflow");
         } else {
            return guess;
         }
      }
   }

   public static int sin(int angle) {
      // Converts radians to degrees with the factor divide(1440, PI) = 460 (57.5), then adds 360
      // degrees to negative remainders so the angle lies in 0..360.
      int degrees = multiply(angle, divide(180 << SHIFT, PI)) % (360 << SHIFT);
      if(degrees < 0) {
         degrees = (360 << SHIFT) + degrees;
      }

      // fold the angle into -90..90 degrees
      int folded = degrees;
      // Example: 120 degrees becomes 60 and 300 becomes -60, each with the same sine as before.
      if(degrees >= 90 << SHIFT && degrees < 270 << SHIFT) {
         folded = (180 << SHIFT) - degrees;
      } else if(degrees >= 270 << SHIFT && degrees < 360 << SHIFT) {
         folded = -((360 << SHIFT) - degrees);
      }

      // ratio is the folded angle as a fraction of 90 degrees, so 90 degrees (720) gives 8, which
      // is 1.0; the odd polynomial in ratio is then evaluated in nested form.
      int ratio = folded / 90;
      int squared = multiply(ratio, ratio);
      return multiply(multiply(multiply(multiply(-18 >> SMALL_SHIFT, squared) + (326 >> SMALL_SHIFT), squared) - (2646 >> SMALL_SHIFT), squared) + (6434 >> SMALL_SHIFT), ratio);
   }

   /**
    * Inputs beyond ±1.0 throw. The result is PI / 2 minus sqrt(1 - |x|) times a polynomial in |x|,
    * with the sign of the input.
    */
   public static int asin(int value) {
      if(abs(value) > ONE) {
         throw new ArithmeticException("Bad Input");
      } else {
         boolean negative = value < 0;
         if(value < 0) {
            value = -value;
         }

         int poly = multiply(multiply(multiply(multiply(35 >> SMALL_SHIFT, value) - (146 >> SMALL_SHIFT), value) + (347 >> SMALL_SHIFT), value) - (877 >> SMALL_SHIFT), value) + (6434 >> SMALL_SHIFT);
         int result = PI / 2 - multiply(sqrt(ONE - value), poly);
         if(negative) {
            return -result;
         } else {
            return result;
         }
      }
   }

   /**
    * PI / 2 truncates to 12 here, which is 1.5.
    */
   public static int cos(int angle) {
      return sin(PI / 2 - angle);
   }

   /**
    * Splits |value| into whole and fraction parts. The whole part multiplies in the e^4 entry once
    * per four units plus one table entry for the remainder, and the fraction uses a Taylor series.
    * A negative input returns the reciprocal. Example: 1.0 (8) uses coefficients[1] >> 9 = 21,
    * giving 2.625.
    */
   private static int exp(int value) {
      if(value == 0) {
         return ONE;
      } else {
         boolean negative = value < 0;
         int magnitude = abs(value);
         int whole = magnitude >> SHIFT;
         int result = ONE;

         for(int i = 0; i < whole / 4; ++i) {
            result = multiply(result, coefficients[4] >> SMALL_SHIFT);
         }

         if(whole % 4 > 0) {
            result = multiply(result, coefficients[whole % 4] >> SMALL_SHIFT);
         }

         int fraction = magnitude & FRACTION_MASK;
         if(fraction > 0) {
            int power = ONE;
            int sum = 0;
            int factorial = 1;

            for(int i = 0; i < 16; ++i) {
               sum += power / factorial;
               power = multiply(power, fraction);
               factorial *= i + 1;
               // Once factorial exceeds power in raw units, every later term divides to 0;
               // non-positive values signal overflow. Either way the series stops.
               if(factorial > power || power <= 0 || factorial <= 0) {
                  break;
               }
            }

            result = multiply(result, sum);
         }

         if(negative) {
            result = divide(ONE, result);
         }

         return result;
      }
   }

   /**
    * Halves the input until it is below 2.0, adding a fixed constant per halving, and maps inputs
    * below 1.0 to -ln(1 / x). The remaining 1.0..2.0 value goes through an alternating series in
    * (x - 1) of at most 19 terms, which stops when a power rounds to zero. Zero or negative input
    * throws.
    */
   private static int ln(int value) {
      if(value <= 0) {
         throw new ArithmeticException("Bad Input");
      } else {
         int previous = 0;
         int halvings = 0;
         while(value >= ONE << 1) {
            value >>= 1;
            ++halvings;
         }

         int logPart = halvings * (2839 >> SMALL_SHIFT);
         int sum = 0;
         if(value < ONE) {
            return -ln(divide(ONE, value));
         } else {
            int delta = value - ONE;

            for(int n = 1; n < 20; ++n) {
               int term;
               if(previous == 0) {
                  term = delta;
               } else {
                  term = multiply(previous, delta);
               }

               if(term == 0) {
                  break;
               }

               sum += (n % 2 != 0?1:-1) * term / n;
               previous = term;
            }

            return logPart + sum;
         }
      }
   }

   /**
    * The whole part of the exponent is applied by repeated multiplication and the fraction as
    * exp(ln(base) * fraction); a negative exponent returns the reciprocal. ln runs for every
    * nonzero base, so the base must be zero or positive. Example: pow(2.0, 1.5) gets 16 from the
    * whole part, then exp(ln(16) * 4) = exp(2) = 10, and the product is 20, or 2.5 at this
    * precision.
    */
   public static int pow(int base, int exponent) {
      boolean negative = exponent < 0;
      int result = ONE;
      int magnitude = abs(exponent);

      for(int whole = magnitude >> SHIFT; whole-- > 0; result = multiply(result, base)) {
         ;
      }

      if(result < 0) {
         throw new ArithmeticException("Overflow");
      } else {
         int value;
         if(base != 0) {
            value = multiply(result, exp(multiply(ln(base), magnitude & FRACTION_MASK)));
         } else {
            value = 0;
         }

         if(negative) {
            return divide(ONE, value);
         }

         return value;
      }
   }

   static {
      // switch to 3 fractional bits; the 12-bit constants are scaled down by SMALL_SHIFT
      SHIFT = 3;
      ONE = 8;
      SMALL_SHIFT = 9;
      DECIMAL_DIGITS = 0;
      SCALE = 1;
      FRACTION_MASK = ONE - 1;
      PI = PI_FIXED >> SMALL_SHIFT;

      // Counts the decimal digits of ONE. ONE is 8, so the loop body runs once, leaving
      // DECIMAL_DIGITS at 1 and SCALE at 10.
      for(int rest = ONE; rest != 0; ++DECIMAL_DIGITS) {
         rest /= 10;
         SCALE *= 10;
      }
   }
}
