/*
 * Mutable holder for one sign-up form item: the item id, the kind of input, whether it must be
 * filled and its option content. The fields are public and also have accessors; toString prints
 * all four, with the option content printed through its own toString.
 */
package com.example.waterfertilizer.base;

public class Sign_Up_Ben {

    public int id; //id （来自接口的）
    /**
     * Any int is accepted; only the codes listed in the comment carry a meaning, and no check is
     * made here.
     */
    public int optionId;//选项类型（0 文本填写 1 下拉刻度 2 是否选项）
    public int necessary; //是否必填(0 选填 1 必填)
    /**
     * May be null when built with the empty constructor.
     */
    public InfoOptions  infoOptions; // 选项内容（来自接口的list）

    //無參构造
    public Sign_Up_Ben() {
    }

    //有參构造
    public Sign_Up_Ben(int id, int optionId, int necessary, InfoOptions infoOptions) {
        this.id = id;
        this.optionId = optionId;
        this.necessary = necessary;
        this.infoOptions = infoOptions;
    }

    //get ， set 函數

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getNecessary() {
        return necessary;
    }

    public void setNecessary(int necessary) {
        this.necessary = necessary;
    }

    public InfoOptions getInfoOptions() {
        return infoOptions;
    }

    public void setInfoOptions(InfoOptions infoOptions) {
        this.infoOptions = infoOptions;
    }

    @Override
    public String toString() {
        // Renders infoOptions through its own toString, or as null when it is unset.
        return "Sign_Up_Ben{" +
                "id=" + id +
                ", optionId=" + optionId +
                ", necessary=" + necessary +
                ", infoOptions=" + infoOptions +
                '}';
    }
}
