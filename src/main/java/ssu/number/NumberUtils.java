/*
 * Static helpers that format Double and Integer values into grouped decimal strings through
 * DecimalFormat patterns and parse them back with the default-locale NumberFormat. They also trim
 * zeros from formatted strings that use ',' as the decimal separator, and cover small arithmetic:
 * tolerance comparison, truncation, rounding, subtraction in cents, and simple and compound
 * interest. Every numberToString overload ends in numberToString(Double, String), and the interest
 * methods reuse round. The class keeps no state beyond its constant masks.
 */
package ssu.number;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Provides methods to have numbers to string and strings to number conversions,
 * as well as some statistical math functions.
 */
public class NumberUtils {

  public final static String MASK_0 = "#,###,###,##0";
  public final static String MASK_1 = "#,###,###,##0.0";
  public final static String MASK_2 = "#,###,###,##0.00";
  public final static String MASK_3 = "#,###,###,##0.000";
  public final static String MASK_4 = "#,###,###,##0.0000";
  public final static String MASK_5 = "#,###,###,##0.00000";
  /**
   * Indexed by decimal places, so MASK_OF[2] is MASK_2. A pattern's ',' and '.' become the default
   * locale's grouping and decimal symbols when formatting.
   */
  public final static String[] MASK_OF = new String[]{MASK_0, MASK_1, MASK_2, MASK_3, MASK_4, MASK_5};

  /**
   * Walks back over trailing '0' characters, then drops a ',' left at the end, so "12,500" gives
   * "12,5" and "12,00" gives "12".
   */
  public static String removeZerosAtRight(String n) {
    int i = n.length() - 1;
    while (n.charAt(i) == '0') {
      i--;
    }
    if (n.charAt(i) == ',') {
      i--;
    }
    return n.substring(0, i + 1);
  }

  /**
   * Formats a Double to a String, using a certain mask. See the static final
   * strings of this class to check for useful masks usage.
   *
   * @param value Double to be converted.
   * @param mask mask to format the number
   * @return String formated accordingly to the mask;
   */
  public static String numberToString(Double value, String mask) {
    try {
      if (value == null) {
        return "";
      }

      DecimalFormat formatter = null;
      // An empty mask uses the default-locale DecimalFormat, whose rounding mode is HALF_EVEN. Any
      // exception, such as a malformed pattern or a null mask, makes the method return null rather
      // than throw.
      if (mask.equals("")) {
        formatter = new DecimalFormat();
      } else {
        formatter = new DecimalFormat(mask);
      }
      String r = formatter.format(value.doubleValue());
      // Adds a "0" in front when the result starts with ',', so ",5" becomes "0,5".
      if (r.charAt(0) == ',') {
        r = "0" + r;
      }
      return r;
    } catch (Exception ex) {
      return null;
    }
  }

  public static String roundStatistic(Double value, String mask) {
    try {
      if (value == null) {
        return "";
      }

      DecimalFormat formatter = null;
      if (mask.equals("")) {
        formatter = new DecimalFormat();
      } else {
        formatter = new DecimalFormat(mask);
      }
      // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 2.5 with MASK_0 gives "3" here but
      // "2" in numberToString.
      formatter.setRoundingMode(RoundingMode.HALF_UP);
      String r = formatter.format(value.doubleValue());
      if (r.charAt(0) == ',') {
        r = "0" + r;
      }
      return r;
    } catch (Exception ex) {
      return null;
    }
  }

  public static Double stringToDouble(String s) throws Exception {
    // An empty string gives null. Otherwise NumberFormat.parse reads the longest leading number
    // and throws ParseException when none is found.
    if (s.equals("")) {
      return null;
    }
    NumberFormat nf = NumberFormat.getInstance();
    return new Double(nf.parse(s).doubleValue());
  }

  public static String numberToString(double d) {
    return numberToString(new Double(d));
  }

  public static String numberToString(Double d) {
    return numberToString(d, "");
  }

  public static String numberToString(int d) {
    return numberToString(new Integer(d));
  }

  public static String numberToString(Integer d) {
    return numberToString((d == null ? null : new Double(d.doubleValue())), "");
  }

  /**
   * Strips trailing zeros from a string containing ',' but always keeps one digit after the ',',
   * so "12,500" gives "12,5" and "12,00" stays "12,00". A string without ',' comes back unchanged.
   */
  public static String removeZeroWithNoValue(String numeroFormatado) {
    numeroFormatado.replaceAll("\\.", ",");
    if (!numeroFormatado.contains(",")) {
      return numeroFormatado;
    }

    StringBuilder buffer = new StringBuilder(numeroFormatado);

    while (buffer.length() > 2
            && buffer.charAt(buffer.length() - 1) == '0'
            && buffer.charAt(buffer.length() - 2) != ',') {
      buffer.deleteCharAt(buffer.length() - 1);
    }
    return buffer.toString();
  }

  public static String removeZerosAtLeft(String st) {
    int count = 0;
    // Skips leading zeros but stops at a zero followed by ',' and never consumes the last
    // character, so "007,50" gives "7,50", "00,5" gives "0,5" and "000" gives "0".
    while (count < st.length() - 1 && st.charAt(count) == '0') {
      if (st.charAt(count + 1) == ',') {
        break;
      }
      count++;
    }
    return st.substring(count);
  }

  /**
   * Checks if a received string can be cast to be a double
   */
  public static boolean isNumber(String s) {
    try {
      // Uses Double.parseDouble rules, so input such as "1e3" or "NaN" counts as a number. A null
      // argument throws inside the try, so the method returns false.
      Double.parseDouble(s);
      return true;
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Checks if a received string can be cast to be an Integer
   */
  public static boolean isInteger(String s) {
    try {
      Integer.parseInt(s);
      return true;
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Treats two values as equal when their absolute difference is below 1e-6.
   */
  public static boolean equals(double x, double y) {
    double z = x - y;
    if (z < 0) {
      z *= -1d;
    }
    if (z < 1e-6) {
      return true;
    }
    return false;
  }

  public static double trunc(double value, int decimals) {
    double p = Math.pow(10.0d, decimals);
    // Math.floor rounds toward negative infinity, so trunc(2.789, 2) is 2.78 and trunc(-2.781, 2)
    // is -2.79.
    return Math.floor(value * p) / p;
  }

  public static double round(double value, int decimals) {
    double p = Math.pow(10.0d, decimals);
    // Scales by 10^decimals, rounds half up and scales back, so round(2.346, 2) is 234.6 rounded
    // to 235, which gives 2.35.
    return Math.round(value * p) / p;
  }

  /**
   * Converts both values to whole cents before subtracting, which avoids binary error: 10.10 -
   * 3.03 becomes 1010 - 303 = 707, which gives 7.07.
   */
  public static double value1MinusValue2(double value1, double value2) {
    int vlr1 = (int) Math.round(value1 * 100);
    int vlr2 = (int) Math.round(value2 * 100);
    double novoValor = Math.round(vlr1 - vlr2);
    novoValor = novoValor / 100;
    return novoValor;
  }

  /**
   * Calcula juros composto não a juro simples
   */
  public static double calculateCompundInterest(double capital, double percMonth, int delayDays, int places) {
    Double ret = 0d;
    // Raises (1 + percMonth/100) to the power 30/900 and subtracts 1 to get the per-period rate.
    // That rate is then compounded delayDays times, and only the interest above capital is
    // returned.
    Double auxJuro = (Math.pow((1 + (percMonth / 100)), (30d / 900d)) - 1);
    ret = (capital * Math.pow((1 + auxJuro), delayDays));
    return NumberUtils.round(ret - capital, places);
  }

  /**
   * Calcula juros composto não a juro simples
   */
  public static Double calculateCompundInterest(Double capital, Double percMonth, int delayDays) {
    Double ret = 0d;
    Double auxJuro = (Math.pow((1 + (percMonth / 100)), (30d / 900d)) - 1);
    ret = (capital * Math.pow((1 + auxJuro), delayDays));
    DecimalFormat dc = new DecimalFormat("0.00");
    // The "0.00" pattern uses the default locale's decimal symbol, so ',' is replaced by '.'
    // before the Double constructor parses the text.
    Double ret2 = new Double(dc.format(round(ret - capital, 2)).replace(",", "."));
    return ret2;
  }

  /**
   * Calcula juros simples
   */
  public static double calculateSimpleInterest(double capital, double percMonth, int delayDays, int places) {
    Double ret = 0d;
    // Spreads the monthly percentage evenly over 30 days: capital 1000 at 3% for 10 days gives
    // 0.001 × 10 × 1000 = 10.0.
    ret = ((percMonth / 100) / 30) * (delayDays) * capital;
    return round(ret, places);
  }

  //Testes
  public static void main(String[] args) throws Exception {
    System.out.println(NumberUtils.calculateCompundInterest(25, 8, 60, 2));
  }
}
