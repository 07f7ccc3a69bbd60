/*
 * Holds ID, name and INPUTTYPE strings, two boolean flags, an int and a T_Point_Task reference as
 * plain mutable fields with simple accessors.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 *
 * @Description: 任务点信息
 * @File: PointTaskInfo.java
 */
public class PointTaskInfo implements Serializable {
    private String INPUTTYPE;
    /**
     * IsChecked and IsClick start false and IsPhone starts at 0 on a new instance, while the
     * strings and task start null.
     */
    private boolean IsChecked;
    private boolean IsClick;
    private int IsPhone;
    private String ProintTaskID;
    private String ProintTaskName;
    /**
     * Holds the very reference given to setTask, so changes made through it are seen by every
     * holder; serializing an instance with a non-null task also serializes that object, which must
     * then be serializable.
     */
    private T_Point_Task task;

    public String getINPUTTYPE() {
        return this.INPUTTYPE;
    }

    public int getIsPhone() {
        return this.IsPhone;
    }

    public String getProintTaskID() {
        return this.ProintTaskID;
    }

    public String getProintTaskName() {
        return this.ProintTaskName;
    }

    public T_Point_Task getTask() {
        return this.task;
    }

    public boolean isChecked() {
        return this.IsChecked;
    }

    public boolean isClick() {
        return this.IsClick;
    }

    public void setChecked(boolean isChecked) {
        this.IsChecked = isChecked;
    }

    public void setClick(boolean isClick) {
        this.IsClick = isClick;
    }

    public void setINPUTTYPE(String INPUTTYPE) {
        this.INPUTTYPE = INPUTTYPE;
    }

    public void setIsPhone(int IsPhone) {
        this.IsPhone = IsPhone;
    }

    public void setProintTaskID(String ProintTaskID) {
        this.ProintTaskID = ProintTaskID;
    }

    public void setProintTaskName(String ProintTaskName) {
        this.ProintTaskName = ProintTaskName;
    }

    public void setTask(T_Point_Task task) {
        this.task = task;
    }
}
