/*
 * Precomputes power and logarithm tables for base 3 modulo 929, so multiply and inverse are table
 * lookups while add takes a plain remainder.
 */
package field;

import app.task.x0_2;

public final class Field929 {

    public static final Field929 SHARED = new Field929();

    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];

    public final x0_2 zeroElement;
    public final x0_2 oneElement;

    public Field929() {
        int i;
        for (i = 0; i < 929; i++) {
            expTable[i] = 1;
        }
        for (i = 1; i < 929; i++) {
            expTable[i] = (expTable[i - 1] * 3) % 929;
        }
        // Stopping at 928 leaves logTable[1] at 0, even though expTable[928] is also 1.
        for (i = 0; i < 928; i++) {
            logTable[expTable[i]] = i;
        }

        int[] zeroData = {0};
        zeroElement = new x0_2(this, zeroData);
        int[] oneData = {1};
        oneElement = new x0_2(this, oneData);
    }

    public final int add(int a, int b) {
        return ((a + b) % 929);
    }

    public final int inverse(int a) {
        if (a == 0) throw new ArithmeticException();
        return expTable[928 - logTable[a]];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Example: multiply(3, 9) adds logs 1 and 2 to get expTable[3] = 27. Exponent sums wrap
        // modulo 928.
        return expTable[(logTable[a] + logTable[b]) % 928];
    }
}
