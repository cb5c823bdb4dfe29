package api.model;

import java.io.File;

/**
 * A status found in WhatsApp's status folder: its file (or document URI as name), and its kind (0
 * video, 1 picture).
 */
public class RequestBuilder {

    private File file;
    private int kind;
    private String name;

    public File getFile() {
        return file;
    }

    public RequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public int getKind() {
        return kind;
    }

    public RequestBuilder setKind(int kind) {
        this.kind = kind;
        return this;
    }

    public String getName() {
        return name;
    }

    public RequestBuilder setName(String name) {
        this.name = name;
        return this;
    }
}
