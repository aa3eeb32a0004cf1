/*
 * Wraps a type projection as a captured type constructor whose supertypes come from an optional
 * callback. That callback runs lazily once and its result is cached, so it must be set before v()
 * is first called. Copies made from one original compare and hash alike.
 */
package b9

import a9.N_2
import l8.S_2
import l8.h_2
import i8.i_2
import N8.b_2

class CapturedTypeConstructor(
    val projection: N_2,
    var supertypesComputation: (() -> Any?)? = null,
    val original: CapturedTypeConstructor? = null,
    val typeParameter: S_2? = null
) : b_2 {

    val supertypes: Lazy<List<N_2>?> = lazy(LazyThreadSafetyMode.PUBLICATION) { supertypesComputation?.invoke() as List<N_2>? }


    override fun a(): N_2 = projection


    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (CapturedTypeConstructor::class.java != other?.javaClass) return false
        other as CapturedTypeConstructor

        // Elvis binds tighter than ===, so this compares roots: each side's original, or the
        // object itself when it has none.
        return original?: this === (other.original?: other)
    }


    override fun hashCode(): Int {
        return original?.hashCode()?: super.hashCode()
    }

    override fun s(): i_2 = I.g_2.w(projection.b())

    override fun t(): Boolean = false
    override fun u(): h_2? = null


    override fun v(): Collection<N_2> = supertypes.value?: emptyList()


    override fun w(): List<S_2> = emptyList()

    override fun toString(): String {
        return "CapturedType($projection)"
    }
}
