package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class Weather implements Serializable {
	private String city;
	private String day;
	private String week;
	private String temperature;
	private String weather;
	private String washindex;
	private String weatherIconName;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWashindex() {
		return washindex;
	}

	public void setWashindex(String washindex) {
		this.washindex = washindex;
	}

	public String getWeatherIconName() {
		return weatherIconName;
	}

	public void setWeatherIconName(String weatherIconName) {
		this.weatherIconName = weatherIconName;
	}

}
