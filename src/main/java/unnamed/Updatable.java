/*
 * Contract for objects that need only an argument-free update step.
 */
package unnamed;

public interface Updatable {
    void update();
}
