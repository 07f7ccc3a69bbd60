/*
 * Serializable bean of five strings, used as the element type of T_PermitWorkHeight's Executor,
 * Guardian and PersonCharge lists. Its accessors pass values through with no null defaults, so
 * unset fields read as null even when reached through those lists.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class T_PermitWorkHeight_Executor implements Serializable {

    private String JOBGH;
    private String JOBUSERID;
    private String JOBUserNAME;
    private String ID;
    private String PID;

    public String getID() {
        return ID;
    }

    public String getJOBGH() {
        return JOBGH;
    }

    public String getJOBUSERID() {
        return JOBUSERID;
    }

    public String getJOBUserNAME() {
        return JOBUserNAME;
    }

    public String getPID() {
        return PID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setJOBGH(String JOBGH) {
        this.JOBGH = JOBGH;
    }

    public void setJOBUSERID(String JOBUSERID) {
        this.JOBUSERID = JOBUSERID;
    }

    public void setJOBUserNAME(String JOBUserNAME) {
        this.JOBUserNAME = JOBUserNAME;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }
}
