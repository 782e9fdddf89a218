package callback;

/** Deletes a download (task and file) when the user asks for it. */
public interface DeleteTask {
    void delete();
}
