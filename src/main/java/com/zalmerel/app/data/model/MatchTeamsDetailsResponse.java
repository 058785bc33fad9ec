/*
 * Holds a parsed match response: a message, a status and one data block. The data block keeps
 * sport, date and time strings, two parallel groups of team fields prefixed v_ and h_ (name, short
 * name, request, logo, show) and a list of submenu strings. The data class is a non-static inner
 * class, so creating one with new needs an enclosing response. Apart from submenus, every field
 * starts as null and is only stored and returned.
 */
package com.zalmerel.app.data.model;

import java.util.ArrayList;
import java.util.List;

public class MatchTeamsDetailsResponse {

	private String message;

	/**
	 * Stays null until setData is called, so callers must null-check getData.
	 */
	private MatchTeamsData data;

	private String status;

	public MatchTeamsData getData() {
		return data;
	}

	public void setData(MatchTeamsData data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
	}

	/**
	 * Inner, not static, so each instance keeps a reference to the outer response that created it.
	 */
	public class MatchTeamsData {
		private String sport;

		private String date;

		private String time;

		/**
		 * Each v_ field has an h_ counterpart of the same kind; nothing here keeps the two groups
		 * in sync.
		 */
		private String v_team_name;

		private String v_team_short_name;

		private String v_team_request;

		private String v_team_logo;

		/**
		 * Kept as a string, not a boolean, so callers compare its text themselves.
		 */
		private String v_team_show;

		private String h_team_name;

		private String h_team_short_name;

		private String h_team_request;

		private String h_team_logo;

		private String h_team_show;

		/**
		 * Starts as an empty list, so getSubmenus returns non-null unless setSubmenus is given
		 * null.
		 */
		private List<String> submenus = new ArrayList<String>();

		public String getSport() {
			return sport;
		}

		public void setSport(String sport) {
			this.sport = sport;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getV_team_name() {
			return v_team_name;
		}

		public void setV_team_name(String v_team_name) {
			this.v_team_name = v_team_name;
		}

		public String getV_team_short_name() {
			return v_team_short_name;
		}

		public void setV_team_short_name(String v_team_short_name) {
			this.v_team_short_name = v_team_short_name;
		}

		public String getV_team_request() {
			return v_team_request;
		}

		public void setV_team_request(String v_team_request) {
			this.v_team_request = v_team_request;
		}

		public String getV_team_logo() {
			return v_team_logo;
		}

		public void setV_team_logo(String v_team_logo) {
			this.v_team_logo = v_team_logo;
		}

		public String getV_team_show() {
			return v_team_show;
		}

		public void setV_team_show(String v_team_show) {
			this.v_team_show = v_team_show;
		}

		public String getH_team_name() {
			return h_team_name;
		}

		public void setH_team_name(String h_team_name) {
			this.h_team_name = h_team_name;
		}

		public String getH_team_short_name() {
			return h_team_short_name;
		}

		public void setH_team_short_name(String h_team_short_name) {
			this.h_team_short_name = h_team_short_name;
		}

		public String getH_team_request() {
			return h_team_request;
		}

		public void setH_team_request(String h_team_request) {
			this.h_team_request = h_team_request;
		}

		public String getH_team_logo() {
			return h_team_logo;
		}

		public void setH_team_logo(String h_team_logo) {
			this.h_team_logo = h_team_logo;
		}

		public String getH_team_show() {
			return h_team_show;
		}

		public void setH_team_show(String h_team_show) {
			this.h_team_show = h_team_show;
		}

		/**
		 * Returns the stored list itself, so adding to it changes this object's submenus.
		 */
		public List<String> getSubmenus() {
			return submenus;
		}

		/**
		 * Replaces the list reference outright; null is accepted and later reads will see null.
		 */
		public void setSubmenus(List<String> submenus) {
			this.submenus = submenus;
		}

		@Override
		public String toString() {
			// submenus is not part of this text, so it never shows up in logged output.
			return "ClassPojo [sport = " + sport + ", date = " + date + ", time = " + time + ", v_team_name = "
					+ v_team_name + ", v_team_short_name = " + v_team_short_name + ", v_team_request = "
					+ v_team_request + ", v_team_logo = " + v_team_logo + ", v_team_show = " + v_team_show
					+ ", h_team_name = " + h_team_name + ", h_team_short_name = " + h_team_short_name
					+ ", h_team_request = " + h_team_request + ", h_team_logo = " + h_team_logo
					+ ", h_team_show = " + h_team_show + "]";
		}
	}
}
