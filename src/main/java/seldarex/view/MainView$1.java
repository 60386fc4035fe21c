/*
 * Declares an empty package-private class with no fields or methods.
 */
package seldarex.view;

class MainView$1 {
}
