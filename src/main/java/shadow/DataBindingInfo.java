/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package shadow;

public class DataBindingInfo {
}
