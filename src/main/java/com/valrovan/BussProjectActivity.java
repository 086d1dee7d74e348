package com.valrovan;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Lists the trips for one station, read from the page whose address arrives in the "URL" extra,
 * and refreshes that list every 25 seconds.
 */
public class BussProjectActivity extends ListActivity
{

ArrayList<Buss>udhetimet = new ArrayList<Buss>(); //Nga kjo e marrim info bussin.
ArrayList<String> dest=new ArrayList<String>(); //Nga kjo e marrim destinacionin e bussin.
Document doc; // Ketu ruhet HTML Data nga Internet.
URL url; // URL, ne rastin tone HTTP browser 
TextView txt;
ListView lv1;
ArrayAdapter<Buss> adapt;
ImageButton refres;
String urlja;
private Timer myTimer;
private static final int CLOSE_ID = Menu.FIRST + 1;
    
    @SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        myTimer = new Timer();
    	Bundle extras = getIntent().getExtras(); 
        // The starting Intent must carry a "URL" extra; HelloItemizedOverlay.onTap puts the
        // station's page address there.
        urlja = extras.getString("URL");// merr param dhe e bashkon me extras ne inten

// Ketu mbajme te dhenat e stacionit (statik) lartesine e shkruar ne layoutxml 
        ListView lv2 = getListView();
        ViewGroup header2 = (ViewGroup)getLayoutInflater().inflate(R.layout.info_station, lv2, false);
        // Added before the column header, so the station box sits above it; passing false keeps
        // both header rows from being selectable.
        lv2.addHeaderView(header2, null, false);
        txt=(TextView)this.findViewById(R.id.station);
        txt.setText("");
       
//        Ketu mbajme sensorin (header) te listes i cili permban line, destination, departure dhe next.
        ListView lv= getListView();
        ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.header, lv, false);
        lv.addHeaderView(header, null, false);
// Konektohet ne Internet.
        adapt = new myCustomAdapter(BussProjectActivity.this);
       if( checkInternetConnection() )
        	new RetrieveData().execute();
        else
        {
        	System.out.println("no internet");
    		Toast.makeText(BussProjectActivity.this, "Please make sure your device is connected to Internet.", Toast.LENGTH_LONG).show();

        }
       
       // simulon task shcedulerin qe bon update kembim webpage dhe paraqit info fresh.
       myTimer.schedule(new TimerTask() {
           @Override
           public void run() {
               TimerMethod();
           }

       }, 0, 25000);
       

     

    }
    
    private void TimerMethod()
    {
        // TimerTask runs on the Timer's own thread, so the list refresh is posted to the UI
        // thread.
        this.runOnUiThread(Timer_Tick);
    }
    
    private Runnable Timer_Tick = new Runnable() {
       public void run() {
    	   
           //This method runs in the same thread as the UI.               
    	   udhetimet.clear();
    	   getData(urlja);
    	   setListAdapter(adapt);
       
       }
    };
    
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// CLOSE_ID is Menu.FIRST + 1; choosing it finishes this activity.
	menu.add(0, CLOSE_ID, 0, "Close").setIcon(R.drawable.exit).setAlphabeticShortcut('e');
    return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case CLOSE_ID:
    	finish(); 
    	return true;
    }
    return super.onOptionsItemSelected(item);
}

@Override
protected void onDestroy() {
	// The refresh timer would otherwise go on reading the page for a closed screen.
	myTimer.cancel();
	super.onDestroy();
}
    
    
/* Pas leximit te dhenave dhe vendosjes ne Arraylist, ketu e paraqesim klasen
 * qe do m'u mundesJ te shfaqje ne liste ne menyr te rregullt nga Array
 * */
	class myCustomAdapter extends ArrayAdapter<Buss> 
    {
        
public myCustomAdapter(Context context)
{
  super(context, R.layout.busses, udhetimet);
}
        
@Override
public View getView(int position, View convertView, ViewGroup parent)
{
View row = convertView;

if(row==null)
{
LayoutInflater inflater = getLayoutInflater();
row = inflater.inflate(R.layout.busses, parent, false);
}

// Objektet (TextView) qe do te shfaqen ne liste.

TextView line = (TextView)row.findViewById(R.id.line);
TextView destination = (TextView)row.findViewById(R.id.destination);
TextView departure = (TextView)row.findViewById(R.id.departure);
TextView next = (TextView)row.findViewById(R.id.next);

// Shfaq ne konsole te gjitha udhetimet.
for (int i=0;i<udhetimet.size();i++)
{
System.out.println("Line:         "+udhetimet.get(i).line);
System.out.println("Destinacion:  "+udhetimet.get(i).destination);
System.out.println("Departure:    "+udhetimet.get(i).departure );
System.out.println("Next:         "+udhetimet.get(i).next );
System.out.println("--------------------------------------------");
}
System.out.println("Udhetimet= "+udhetimet.size());
// With no trips the row is shown with empty texts.
if(udhetimet.size()==0)
{

line.setText("");
destination.setText("");
departure.setText("");
next.setText("");
}
else{
line.setText(""+udhetimet.get(position).getline());
destination.setText(""+udhetimet.get(position).getdestination() );
departure.setText(""+udhetimet.get(position).getdeparture());
next.setText(""+udhetimet.get(position).getnext());
}
return row;
}
}
	/**
	 * Returns the departure of the first trip whose destination contains the given text, or ""
	 * when no trip does.
	 */
	public String getspecificBuss(String destination){
	
		for (int i=0;i<udhetimet.size();i++)
		{		
			if(udhetimet.get(i).getdestination().contains(destination))
			{
				return udhetimet.get(i).departure; 
			}
		}	
		return "";
}

// Kontroll nese destinacioni egziston ne webpage qe e kemi vendosur 
public boolean check_Exist(String destination){
    
	for (int i=0;i<udhetimet.size();i++)
	{		
		if(udhetimet.get(i).getdestination().contains(destination))
		{
			return true; 
		}
	}
	
        
    return false;
    
}
public void getData(String address)
    {

// Nga HTML ne internet i marrim te dhenat e sakta per tipet duke perdorur JSOUP.
		try {
			url = new URL(address); // merre address te website dhe krijo url;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} 

		try {
			// Fetches and parses the page with a 3000 ms timeout.
			doc = Jsoup.parse(url, 3000); 
		} catch (IOException e) {
			e.printStackTrace();
			// No trips then, and no earlier page shown again as fresh. On a holder that is not a
			// started activity, as in Locations, the toast throws and tells the caller instead.
			Toast.makeText(BussProjectActivity.this, "Please make sure your device is connected to Internet.", Toast.LENGTH_LONG).show();
			return;
		} // Parse URL
		
		// Only the first table with class tableMenuCell is read; without it the timer stops and
		// polling ends.
		Element table = doc.select("table[class=tableMenuCell]").first();
		if(table!=null)
		{
// Ne kete html struktur meren vetem destinacionin te dhenat statike, bus, e me pas dinamikisht time para.
		Iterator<Element> ic = table.select("td[align=right]").iterator();		
		Iterator<Element> destinacions = table.select("td[align=left]").iterator();

		dest.clear();
		while(destinacions.hasNext())
		dest.add(destinacions.next().text());
		
		int count = 0;
		
		while (ic.hasNext()) {

			// There is one destination cell per trip: trip count takes dest.get(count).
			udhetimet.add(new Buss(ic.next().text(), dest.get(count), ic.next()
					.text(), ic.next().text()));
			count++;
		}}
		else
		{
			try
			{
			Toast.makeText(BussProjectActivity.this,"There is no next Bust for today.", Toast.LENGTH_SHORT).show();
			// A cancelled Timer cannot be scheduled again, so this activity does no further
			// refreshes.
			myTimer.cancel();
		    myTimer.purge();
			}
			catch(Exception e){
				
			}
		}
	
        
    }
        
// Shfaq nje progress dialog gjate ngarkimit te te dhenave.
private class RetrieveData extends AsyncTask<Void, Void, Void> {
	private ProgressDialog progress = null;
	
@Override
protected Void doInBackground(Void... params) {
	System.out.println("kaloi2");
      System.out.println("kaloi3");
  return null;
}

   @Override
   protected void onCancelled() {
   super.onCancelled();
   }

  @Override
  protected void onPreExecute() {
     progress = ProgressDialog.show(BussProjectActivity.this, null, "Loading the data... Please wait!");
     super.onPreExecute();
  }

 @Override
 protected void onPostExecute(Void result) {
   progress.dismiss();/* Ky disable progress dialogue  */  
   super.onPostExecute(result);	
 }

 @Override
 protected void onProgressUpdate(Void... values) {
   super.onProgressUpdate(values);
}
}



/**
 * Returns true only if an active network exists and is both available and connected.
 */
private boolean checkInternetConnection() {
// Kjo metode kontrollon nese pajisja eshte ku lidhur ne internet 
ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

// ARRITU tek nje Connection , 
if (conMgr.getActiveNetworkInfo() != null
   && conMgr.getActiveNetworkInfo().isAvailable()
   && conMgr.getActiveNetworkInfo().isConnected()) {
   return true;
} 
else 
{
System.out.println("no internet");
// E shfaqe mesaz gabimi nese connectioni nuk ekziston
return false;
}
}

}
