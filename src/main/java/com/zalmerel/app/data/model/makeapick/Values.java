/*
 * Wraps a single Pick, exposed through a getter and setter and printed by toString.
 */
package com.zalmerel.app.data.model.makeapick;

public class Values
{
    private Pick pick;

    public Pick getPick ()
    {
        return pick;
    }

    public void setPick (Pick pick)
    {
        this.pick = pick;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [pick = "+pick+"]";
    }
}
