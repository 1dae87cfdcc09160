/*
 * Adds nothing to RadioScheduleEvent and only gives upcoming entries their own type.
 */
package com.garvelio.radio.model;

public class RadioUpcomingModel extends RadioScheduleEvent {
}
