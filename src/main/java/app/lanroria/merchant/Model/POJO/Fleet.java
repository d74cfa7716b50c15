/*
 * A fleet as the backend sends it, an id and a name; it is stored as the chosen fleet and shown by
 * name on the profile.
 */
package app.lanroria.merchant.Model.POJO;

import com.google.gson.annotations.SerializedName;

public class Fleet {

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
