/*
 * Declares pausing and index-based playing, which AudioPlayer implements.
 */
package sensory;

public interface AudioPlayerControls {
    void pause();

    void play(int index);
}
