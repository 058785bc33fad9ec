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
    private List<GameInfo> mIngredients;
    private Events events;

    /**
     * Keeps the given list itself, and getChildList and getmIngredients both return it.
     */
    public Games(Events eventss, List<GameInfo> ingredients) {
        events = eventss;
        mIngredients = ingredients;
    }

    public Events getEvents() {
        return events;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public List<GameInfo> getmIngredients() {
        return mIngredients;
    }

    public void setmIngredients(List<GameInfo> mIngredients) {
        this.mIngredients = mIngredients;
    }

    @Override
    public List<GameInfo> getChildList() {
        return mIngredients;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size-1.
     */
    public GameInfo getIngredient(int position) {
        return mIngredients.get(position);
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

}
