/*
 * Holds a parsed odds response: a message, a status and one data block. The data block carries a
 * sport, tabs with their sub-tab names, field entries of three link strings, the current tab and
 * sub-tab, an updated_at string and a list of result rows. Each result row has a team logo, a
 * player_or_team string and a string array of values. All four nested classes are non-static inner
 * classes, so creating one with new needs an enclosing FutureOddsMainResponse instance. Every
 * class only stores and returns values, with no checks.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class FutureOddsMainResponse {

	private String message;

	/**
	 * Stays null until setData is called, so callers must null-check getData before reading the
	 * nested block.
	 */
	private FutureOddsMainData data;

	private String status;

	public FutureOddsMainData getData() {
		return data;
	}

	public void setData(FutureOddsMainData data) {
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
		// Builds the text from the data block's own toString, so the output nests the inner
		// fields.
		return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
	}

	/**
	 * Inner, not static, so each instance keeps a reference to the outer response that created it.
	 */
	public class FutureOddsMainData {
		private String sport;

		/**
		 * The getter returns this array itself, so changes a caller makes to its elements show up
		 * here.
		 */
		private FutureOddTabModel[] tabs;

		/**
		 * Plain strings with no link to tabs here; nothing checks that they match a tab or sub-tab
		 * name.
		 */
		private String current_tab;

		private String current_sub_tab;

		private FutureOddFieldModel[] fields;

		private String player_or_team;

		private String updated_at;

		/**
		 * Stays null until set; the getter hands back the same list object, not a copy.
		 */
		private List<FutureOddResultModel> results;

		public String getSport() {
			return sport;
		}

		public void setSport(String sport) {
			this.sport = sport;
		}

		public FutureOddTabModel[] getTabs() {
			return tabs;
		}

		public void setTabs(FutureOddTabModel[] tabs) {
			this.tabs = tabs;
		}

		public String getCurrent_tab() {
			return current_tab;
		}

		public void setCurrent_tab(String current_tab) {
			this.current_tab = current_tab;
		}

		public String getCurrent_sub_tab() {
			return current_sub_tab;
		}

		public void setCurrent_sub_tab(String current_sub_tab) {
			this.current_sub_tab = current_sub_tab;
		}

		public FutureOddFieldModel[] getFields() {
			return fields;
		}

		public void setFields(FutureOddFieldModel[] fields) {
			this.fields = fields;
		}

		public String getPlayer_or_team() {
			return player_or_team;
		}

		public void setPlayer_or_team(String player_or_team) {
			this.player_or_team = player_or_team;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		public List<FutureOddResultModel> getResults() {
			return results;
		}

		public void setResults(List<FutureOddResultModel> results) {
			this.results = results;
		}

		@Override
		public String toString() {
			// Concatenation calls toString on each field, and a null field is printed as "null".
			return "ClassPojo [sport = " + sport + ", tabs = " + tabs + ", current_tab = " + current_tab
					+ ", current_sub_tab = " + current_sub_tab + ", fields = " + fields
					+ ", player_or_team = " + player_or_team + ", updated_at = " + updated_at
					+ ", results = " + results + "]";
		}
	}

	/**
	 * Pairs a tab name with the names of its sub-tabs; subTabs may be null or empty.
	 */
	public class FutureOddTabModel {
		private String name;

		private String[] subTabs;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String[] getSubTabs() {
			return subTabs;
		}

		public void setSubTabs(String[] subTabs) {
			this.subTabs = subTabs;
		}

		@Override
		public String toString() {
			return "ClassPojo [name = " + name + ", subTabs = " + subTabs + "]";
		}
	}

	/**
	 * Three independent strings with no checks on their format or on whether they are empty.
	 */
	public class FutureOddFieldModel {
		private String link;

		private String requestValue;

		private String sportsbookLink;

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getRequestValue() {
			return requestValue;
		}

		public void setRequestValue(String requestValue) {
			this.requestValue = requestValue;
		}

		public String getSportsbookLink() {
			return sportsbookLink;
		}

		public void setSportsbookLink(String sportsbookLink) {
			this.sportsbookLink = sportsbookLink;
		}

		@Override
		public String toString() {
			return "ClassPojo [link = " + link + ", requestValue = " + requestValue + ", sportsbookLink = "
					+ sportsbookLink + "]";
		}
	}

	/**
	 * One result row; player_or_team here is separate from the same-named field on the data block.
	 */
	public class FutureOddResultModel {
		private String team_logo;

		private String player_or_team;

		/**
		 * No count is enforced, so its length need not match the length of the fields array.
		 */
		private String[] values;

		public String getTeam_logo() {
			return team_logo;
		}

		public void setTeam_logo(String team_logo) {
			this.team_logo = team_logo;
		}

		public String getPlayer_or_team() {
			return player_or_team;
		}

		public void setPlayer_or_team(String player_or_team) {
			this.player_or_team = player_or_team;
		}

		public String[] getValues() {
			return values;
		}

		public void setValues(String[] values) {
			this.values = values;
		}

		@Override
		public String toString() {
			return "ClassPojo [team_logo = " + team_logo + ", player_or_team = " + player_or_team + ", values = " + values+ "]";
		}
	}
}
