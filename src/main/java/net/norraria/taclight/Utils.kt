/*
 * Swaps the elements at indices i and j of an unsigned int array in place.
 */
package net.norraria.taclight

fun UIntArray.swap(i: Int, j: Int) {
	val temp = this[i]
	this[i] = this[j]
	this[j] = temp
}
