package com.zalmerel.app.data.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.List;

/**
 * Expandable parent item holding a game's events and its info rows.
 */
public class Games implements Parent<GameInfo>, Serializable {

    /**
     * Java serialization of a Games also needs this list, its items and the events object to be
     * serializable.
     */
    private List<GameInfo> mGameInfos;
    private Events events;

    /**
     * Keeps the given list itself, and getChildList and getmGameInfos both return it.
     */
    public Games(Events events, List<GameInfo> gameInfos) {
        this.events = events;
        mGameInfos = gameInfos;
    }

    public Events getEvents() {
        return events;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public List<GameInfo> getmGameInfos() {
        return mGameInfos;
    }

    public void setmGameInfos(List<GameInfo> mGameInfos) {
        this.mGameInfos = mGameInfos;
    }

    @Override
    public List<GameInfo> getChildList() {
        return mGameInfos;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size-1.
     */
    public GameInfo getGameInfo(int position) {
        return mGameInfos.get(position);
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

}
