package location.engine;

/** Turns a cached file's bytes into what is uploaded (null: nothing). */
public interface DataProcessor {
    byte[] process(byte[] data);
}
