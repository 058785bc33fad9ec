/*
 * Wraps one fight, its event, a hasDate flag and a list of FightInfo children as a parent row for
 * the expandable RecyclerView library. Both getChildList and getFightInfo read the same
 * mFightInfos list, so replacing it with setmFightInfos changes which children the library sees.
 */
package com.zalmerel.app.data.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.List;

/**
 * Parent row for the expandable list. Its FightInfo children come from mFightInfos, which is
 * stored as passed, not copied.
 */
public class Fights implements Parent<FightInfo>, Serializable {

    private UFCEventResponce.Fights fight;
    private UFCEventResponce.EventFights fightEvent;

    private List<FightInfo> mFightInfos;

    private boolean hasDate;

    public Fights(boolean hasDate, UFCEventResponce.Fights fight, UFCEventResponce.EventFights fightEvent, List<FightInfo> fightInfos) {
        this.fight = fight;
        this.fightEvent = fightEvent;
        this.mFightInfos = fightInfos;
        this.hasDate = hasDate;
    }

    public boolean isHasDate() {
        return hasDate;
    }

    public void setHasDate(boolean hasDate) {
        this.hasDate = hasDate;
    }

    public UFCEventResponce.Fights getFight() {
        return fight;
    }

    public void setFight(UFCEventResponce.Fights fight) {
        this.fight = fight;
    }

    public UFCEventResponce.EventFights getFightEvent() {
        return fightEvent;
    }

    public void setFightEvent(UFCEventResponce.EventFights fightEvent) {
        this.fightEvent = fightEvent;
    }

    public List<FightInfo> getmFightInfos() {
        return mFightInfos;
    }

    public void setmFightInfos(List<FightInfo> mFightInfos) {
        this.mFightInfos = mFightInfos;
    }

    @Override
    public List<FightInfo> getChildList() {
        return mFightInfos;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Returning false makes every parent row start collapsed, so its children are shown only
        // after it is expanded.
        return false;
    }

    /**
     * Indexes straight into mFightInfos: a position outside 0 to size minus one throws
     * IndexOutOfBoundsException, and a null list throws NullPointerException.
     */
    public FightInfo getFightInfo(int position) {
        return mFightInfos.get(position);
    }
}
