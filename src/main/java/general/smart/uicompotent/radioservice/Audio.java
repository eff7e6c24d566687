/*
 * Plain holder with no logic of its own: fields stay null or 0 until set, and only the title and
 * path can be read back.
 */
package general.smart.uicompotent.radioservice;

/**
 * One entry of the radio play list: a station or a recorded programme, with the address the
 * player opens.
 */
public class Audio {

    private int id;
    private String title;
    private String pic;
    private String path;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
