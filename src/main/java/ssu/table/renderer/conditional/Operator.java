/*
 * Compares two resolved values for a Condition. Null values or unsuitable types give false instead
 * of an exception, except with INSTANCE_OF, which requires a Class as the second value.
 */
package ssu.table.renderer.conditional;

public enum Operator {

    EQUALS,
    DIFERENT,
    BIGGER,
    BIGGER_EQUALS,
    SMALLER,
    SMALLER_EQUALS,
    CONTAINS,
    MATCH_REGEX,
    INSTANCE_OF;

    protected boolean solveExpression(Object value1, Object value2) {
        boolean ret = false;
        switch (this) {
            case EQUALS:
                // Two nulls are equal; a single null is never equal.
                ret = (value1 == value2) || (value1 != null && value2 != null ? value1.equals(value2) : false);
                break;
            case DIFERENT:
                // For example null against "a" gives true, and null against null gives false.
                ret = (value1 != null && value2 != null) ? !value1.equals(value2) : value1 != value2;
                break;
            case BIGGER:
                // Both values only need to be Comparable; mixed types such as Integer against Long
                // still throw ClassCastException inside compareTo.
                ret = value1 != null && value2 != null
                  && (value1 instanceof Comparable) && (value2 instanceof Comparable)
                  && ((Comparable) value1).compareTo(value2) > 0;
                break;
            case BIGGER_EQUALS:
                ret = value1 != null && value2 != null
                  && (value1 instanceof Comparable) && (value2 instanceof Comparable)
                  && ((Comparable) value1).compareTo(value2) >= 0;
                break;
            case SMALLER:
                ret = value1 != null && value2 != null
                  && (value1 instanceof Comparable) && (value2 instanceof Comparable)
                  && ((Comparable) value1).compareTo(value2) < 0;
                break;
            case SMALLER_EQUALS:
                ret = value1 != null && value2 != null
                  && (value1 instanceof Comparable) && (value2 instanceof Comparable)
                  && ((Comparable) value1).compareTo(value2) <= 0;
                break;
            case CONTAINS:
                // Any value that is not a String gives false.
                if (value1 instanceof String && value2 instanceof String) {
                    ret = ((String) value1).contains((String) value2);
                }
                break;
            case MATCH_REGEX:
                if (value1 instanceof String && value2 instanceof String) {
                    // matches needs the whole string to match, so "abc" against "b" is false.
                    ret = ((String) value1).matches((String) value2);
                }
                break;
            case INSTANCE_OF:
                // The second value must itself be a Class object, such as String.class.
                if (value2 == null || value2.getClass() != Class.class) {
                    throw new IllegalStateException("O valor 2 deve ser um Class.");
                }
                // A null first value is an instance of no class.
                if (value1 != null && ((Class) value2).isAssignableFrom(value1.getClass())) {
                    return true;
                }
                break;
        }
        return ret;
    }
}
