/*
 * Parcelable category with a name, an id and a list of SmallClassBean subcategories, so it can
 * pass between screens in an Intent or Bundle.
 */
package com.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassBean implements Parcelable {

    public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
        public ClassBean createFromParcel(Parcel in) {
            return new ClassBean(in);
        }

        public ClassBean[] newArray(int size) {
            return new ClassBean[size];
        }
    };

    private String class_name;
    private String cid;
    private List<SmallClassBean> children;

    public ClassBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, id, children. Changing
     * one order without the other corrupts the data.
     */
    private ClassBean(Parcel in) {
        class_name = in.readString();
        cid = in.readString();
        // createTypedArrayList returns null for a list that was written as null.
        children = in.createTypedArrayList(SmallClassBean.CREATOR);
    }

    public String getClass_name() {
        return class_name;
    }

    public String getCid() {
        return cid;
    }

    public List<SmallClassBean> getChildren() {
        return children;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_name);
        dest.writeString(cid);
        // Each child is written through its own writeToParcel and read back by
        // SmallClassBean.CREATOR.
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
