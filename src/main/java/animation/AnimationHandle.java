package animation;

/** A running animation that the screen stops when it goes away. */
public interface AnimationHandle {
    void stop();
}
