package com.valrovan;

public class Buss {
	
// Ketu ruhen tipet qe gjendet ne strukturen "line - destination - departure - next".	
	String line;
	String destination;
	String departure;
	String next;
	
// Konstruktori i klases qe mer 4 parametra e ben set variablat relative te klass.
	public Buss(String line, String destination,String departure,String next)
	{
		this.line=line;
		this.destination=destination;
		this.departure=departure;
		this.next=next;
	}
	
	/**
	 * Joins the four fields with single spaces in the order line, destination, departure, next; a
	 * null field prints as "null".
	 */
	public String toString(){
		return this.line + " " + this.destination + " " + this.departure + 
		" " + this.next;
	}
	
	public String getline(){return line;}
	public String getdeparture(){return departure;}
	public String getnext(){return next;}
	public String getdestination(){return destination;}
}
