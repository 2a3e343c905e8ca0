/*
 * Parcelable subcategory with a name, an id and an image, nested in ClassBean's children.
 */
package com.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmallClassBean implements Parcelable {

    private String class_name;
    private String cid;
    private String img;     //image URL

    public String getClass_name() {
        return class_name;
    }

    public String getCid() {
        return cid;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_name);
        dest.writeString(cid);
        dest.writeString(img);
    }

    public static final Creator<SmallClassBean> CREATOR = new Creator<SmallClassBean>() {
        public SmallClassBean createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor and fills the private fields directly,
            // which code inside the class may do.
            SmallClassBean bean = new SmallClassBean();
            bean.class_name = in.readString();
            bean.cid = in.readString();
            bean.img = in.readString();
            return bean;
        }

        public SmallClassBean[] newArray(int size) {
            return new SmallClassBean[size];
        }
    };
}
