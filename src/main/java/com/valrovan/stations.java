package com.valrovan;

/**
 * One station from the stations XML: coordinates in integer microdegrees for GeoPoint, plus
 * source, the page address that BussProjectActivity parses.
 */
public class stations {
/*
 *  Klasa Stacion:Ruan llojin e stacioneve si dhe kordinatat e tyre 
 */	
	int latitude;
	int longtitude;	
	String source = ""; /* Vendosim ket string per t'u sherbyer per te mbajtur adresen e webpagit ne te cilen
						 * gjenden udhetimet respektive.
						 */
	String StationName = "";
	/*
	 * Kjo eshte klasa qe do i ket anetaret e kesaj kategorie dhe 
	 * arraylist (arraystations) do ket e gjitha objektet (stacionet) me pozition 
	 * si marker per shfaqje ne gmaps
	 */
	public stations(int latitude, int longtitude,String source,String StationName)
	{
	
		this.latitude=latitude;
		this.longtitude=longtitude;
		this.source=source;
		this.StationName=StationName;
			
	}

	public int getLat(){return latitude;}
	public int getLng(){return longtitude;}
	public String getSource(){return source;}
	public String getStationName(){return StationName;}
}
