package ssu.number;

/**
 * Writes a number in Portuguese words, optionally as Reais and Centavos. Syllables carry '-' marks
 * that only show where a line breaks, with lines wrapped to maxlen visible characters.
 */
public class NumeroPorExtenso {

  private double num;
  private String s;
  private int maxlen;
  private boolean centavo = false;
  private boolean moeda;

  public NumeroPorExtenso() {
  }

  /**
   * Currency wording is on by default.
   */
  public NumeroPorExtenso(double _num, int _maxlen) {
    setNumero(_num, _maxlen, true);
  }

  public NumeroPorExtenso(double _num, int _maxlen, boolean _moeda) {
    setNumero(_num, _maxlen, _moeda);
  }

  public void setNumero(double _num, int _maxlen, boolean _moeda) {
    num = _num;
    moeda = _moeda;
    // Each call starts from an empty result, so the object can be reused.
    s = new String();
    maxlen = _maxlen;
    extenso();
  }

  private void extenso() {
    String[] nome
            = new String[]{"Hum bi-lh\u00e3o", " Bi-lh\u00f5es",
              "Hum mi-lh\u00e3o", " Mi-lh\u00f5es"};
    // The whole part is split into groups of three digits: 1956.45 gives 0 billions, 0 millions, 1
    // thousand and 956 units. numero() spells only up to 999 per group. The amount is rounded to
    // whole cents first, so 0.996 carries into the whole part as 1.00.
    num = Math.round(num * 100) / 100d;
    long n = (long) num;
    double frac = num - n;

    // Zero returns "zero" with no currency word and no wrapping.
    if (num == 0) {
      s = s + "zero";
      return;
    }
// extrai cada grupo de 3 numeros (milhar)
    long mil_milhoes = (n - n % 1000000000) / 1000000000;
    n -= mil_milhoes * 1000000000;
    long milhoes = (n - n % 1000000) / 1000000;
    n -= milhoes * 1000000;
    long milhares = (n - n % 1000) / 1000;
    n -= milhares * 1000;
    long unidades = n;

// calcula numero de centavos
    // frac holds whole cents, give or take the binary error that rounding takes away: 0.29 gives
    // 29, and 0.456, rounded above to 0.46, gives 46.
    long centavos = Math.round(frac * 100);

// saida numerica por extenso milhares de milhões
    if (mil_milhoes > 0) {
      // One billion or million uses the fixed singular form instead of numero(1).
      if (mil_milhoes == 1) {
        s = s + nome[0];
      } else {
        s = s + numero(mil_milhoes);
        s = s + nome[1];
      }

      // " e " joins a group to a remainder that is a round lower group; ", " joins any other
      // remainder.
      if (unidades == 0 && milhares == 0 && milhoes > 0) {
        s = s + " e ";
      } else if (unidades != 0 || milhares != 0 || milhoes != 0) {
        s = s + ", ";
      }
    }

// saida numerica por extenso milhões
    if (milhoes > 0) {
      if (milhoes == 1) {
        s = s + nome[2];
      } else {
        s = s + numero(milhoes);
        s = s + nome[3];
      }
      if (unidades == 0 && milhares > 0) {
        s = s + " e ";
      } else if (unidades != 0 || milhares != 0) {
        s += ", ";
      }
    }

// saida numerica por extenso milhares
    if (milhares > 0) {
      if (milhares == 1) {
        s = s + numero(milhares);
      }
      if (milhares != 1) {
        s = s + numero(milhares);
      }
      s = s + " mil";

      if (unidades > 0) {
        if (milhares > 100 && unidades > 100) {
          s = s + ", ";
        } else if (unidades % 100 == 0 && (unidades % 100 != 0 || milhares >= 10)) {
          s = s + " ";
        } else {
          s = s + " e ";
        }
      }
    }

// saida numerica por extenso unidades
    s = s + numero(unidades);
    // The singular only applies when the whole part is exactly 1. A purely fractional amount still
    // gets " Reais".
    if (moeda && num > 0d) {
      s = s + ((long) num == 1L ? " Real" : " Reais");
    }
// saida centavos
    if (centavos != 0) {
      if (n != 0) {
        centavo = true;
      }
      if (moeda) {
        s = s + " e ";
      } else {
        s = s + " v\u00edrgula ";
      }
      s = s + numero(centavos);
      if (moeda) {
        s = s + ((centavos == 1L) ? " Cen-ta-vo" : " Cen-ta-vos");
      }
    }

// quebra de linha
    int len = s.length();
    StringBuffer sar = new StringBuffer(s);
    StringBuffer l = new StringBuffer();
    int i, last, rp, nl;
    i = last = rp = 0;
    nl = 1;

    // Counts only visible characters, since '-' marks are hidden. Past maxlen, a line breaks at
    // the last space, which becomes '\n', or just after the last '-' with room left for it on the
    // line, as it then stays visible. The new line starts with the visible characters after the
    // break, and its own last space or '-'.
    for (i = 0; i < len; i++) // separa forçado
    {
      if (sar.charAt(i) != '-') {
        rp++;
      }
      if (rp > maxlen) {
        if (sar.charAt(last) == ' ') {
          sar.replace(last, last + 1, "\n");
        } else {
          sar.insert(last + 1, '\n');
          i++;
          len++;
        }
        rp = 0;
        for (int k = i; sar.charAt(k) != '\n'; k--) {
          if (sar.charAt(k) != '-') {
            rp++;
          }
          if ((sar.charAt(k) == ' ' || sar.charAt(k) == '-') && k > last) {
            last = k;
          }
        }
        nl++;
      }
      if (sar.charAt(i) == ' ' || sar.charAt(i) == '-' && rp < maxlen) {
        last = i;
      }
    }

    rp = 0;
    len = sar.length();
    for (i = 0; i < len; i++) {

      // Drops every '-' except one directly before a line break. The text never ends in '-', so i
      // + 1 stays in range.
      if (sar.charAt(i) != '-' || sar.charAt(i + 1) == '\n') {
        l.insert(rp++, sar.charAt(i));
      }
    }

    s = l.toString();
  }

  /**
   * The result can be read only once. Later calls return the "not set" text until setNumero runs
   * again.
   */
  public String getResult() {
    if (s == null) {
      return "Number is not set!";
    }
    String temp = s;
    s = null;
    return temp;
  }

  /**
   * Spells 1..999. Zero gives "", so empty groups add nothing, and values above 999 put an error
   * marker in the text.
   */
  private String numero(long n) {
    String[] u = {"", "Hum", "Dois", "Tres", "Qua-tro", "Cin-co",
      "Seis", "Se-te", "Oi-to", "No-ve", "Dez", "On-ze", "Do-ze", "Tre-ze",
      "Ca-tor-ze", "Quin-ze", "De-zes-seis", "De-zes-sete", "De-zoi-to",
      "De-ze-no-ve"};
    String[] d = {"", "", "Vin-te", "Trin-ta", "Qua-ren-ta", "Cin-quen-ta",
      "Ses-sen-ta", "Se-ten-ta", "Oi-ten-ta", "No-ven-ta"};
    String[] c = {"", "Cen-to", "Du-zen-tos", "Tre-zen-tos", "Qua-tro-cen-tos",
      "Qui-nhen-tos", "Seis-cen-tos", "Se-te-cen-tos", "Oi-to-cen-tos",
      "No-ve-cen-tos"};
    String extenso_do_numero = new String();

    if (n >= 1000 || n == 0) {
      if (n > 999) {
        extenso_do_numero = "<<ERRO: NUMERO > 999>>";
      }
    } else if (n == 100) {
      extenso_do_numero = "Cem";
    } else {

      // For example, 956 gives "No-ve-cen-tos e Cin-quen-ta e Seis".
      if (n > 99) {
        extenso_do_numero += c[(int) (n / 100)];
        if (n % 100 > 0) {
          extenso_do_numero += " e ";
        }
      }
// extenso de dezenas
      if (n % 100 < 20) {
        // Numbers below 20 have their own names. Others are tens plus " e " plus units, so 45
        // gives "Qua-ren-ta e Cin-co".
        extenso_do_numero += u[(int) n % 100];
      } else {
        extenso_do_numero += d[(int) n % 100 / 10];
        if (n % 10 > 0 && n > 10) {
          extenso_do_numero += " e ";
          extenso_do_numero += u[(int) n % 10];
        }
      }
    }
    return extenso_do_numero;
  }

  public static void main(String[] args) {
    StringBuffer sb = new StringBuffer();
    double nn = 1956.45;
    NumeroPorExtenso ex = new NumeroPorExtenso(nn, 100);
    sb.append(String.valueOf(nn)).append(" = \r\n");
    sb.append(ex.getResult());
    System.out.println(sb);
  }
}
