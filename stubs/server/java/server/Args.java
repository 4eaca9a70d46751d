/*
 * Part of the backend stand-in (the app's server cannot be had): the arguments of one call, the
 * JSON array the app posts. A missing or mistyped argument throws IllegalArgumentException, which
 * the server answers as a bad request.
 */
package server;

import java.util.List;

final class Args {

    private final List<?> values;

    Args(List<?> values) {
        this.values = values;
    }

    Object get(int i) {
        if (i >= values.size()) {
            throw new IllegalArgumentException("missing argument " + i);
        }
        return values.get(i);
    }

    String string(int i) {
        Object value = get(i);
        return value == null ? null : String.valueOf(value);
    }

    int integer(int i) {
        return (int) number(i);
    }

    double number(int i) {
        Object value = get(i);
        try {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble((String) value);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("argument " + i + " is no number: " + value);
        }
    }
}
