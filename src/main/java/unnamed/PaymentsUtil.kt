package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Converts a long micros value to a string representing the amount
 * with two decimal places, e.g. "0.00" to "n.nn".
 */
fun Long.microsToString(): String {
    // BigDecimal avoids floating-point error; HALF_EVEN rounds a tie to the even cent.
    return BigDecimal(this).divide(PaymentsUtil.MICROS)
        .setScale(2, RoundingMode.HALF_EVEN).toString()
}
