/*
 * Shows a map with a pin for each bus station read from an XML resource, and draws each station's
 * departure beside its pin. onCreate reads the stations, builds the map centred on the last known
 * location, then fetches each station's trip page into its own BussProjectActivity object kept in
 * busoset. On every map draw, Touchy paints a circle and the departure matching
 * mainInterface.destination for each station, and tapping a pin opens that station's trip list.
 */
package com.valrovan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Locations extends MapActivity implements LocationListener
{

    private MapView mapView;
    private List<Overlay> mapOverlays = null;
   private HelloItemizedOverlay itemizedOverlay;
   private HelloItemizedOverlay2 itemizedOverlay2;
   private MapController mapController = null;
    private LinearLayout linearLayout;
    private LocationListener myLocationListener;
    private LocationManager myLocationManager;
    Drawable position_marker;
    private Drawable GPSpointer;
    private Drawable point_marker;
    GeoPoint cityCenter;
    GeoPoint nextbussminute;
    Point nextminuteposition;
    Paint mPaint;
    GeoPoint positionofcircle;
    Point  nextcircle;
    Paint  circle;
    int 	sizeofCircle = 17;
    GeoPoint positionofStation;
    LocationManager lm;
    Location location;
    Paint border;
    int lat=0;
    int longt=0;
    String provider;
    /**
     * arraystations and busoset are filled in the same loop, so busoset.get(i) holds the trips for
     * station i; drawing relies on this.
     */
    ArrayList<stations>arraystations=new ArrayList<stations>();
    ArrayList<BussProjectActivity>busoset=new ArrayList<BussProjectActivity>();
    BussProjectActivity objekti;
    
    /**
     * circle is made once here and recoloured on each draw, while mPaint and border are rebuilt on
     * every draw.
     */
    public Locations()
    {
    circle = new Paint();	
    }
    
    @Override
  public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
	    point_marker=getResources().getDrawable(R.drawable.redpin);
	    // The station overlay must exist before the loop below adds one pin per station.
	    itemizedOverlay=new HelloItemizedOverlay(this,point_marker); 
        position_marker=getResources().getDrawable(R.drawable.iphonegps3);
     // Lexo (Readxml) stacionet nga xml dhe ruaj ne array (arraystations).  
   try{
     // If parsing fails, the stations read before the failure stay in arraystations and the map is
     // still built.
     readXML();	
   }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
    
    // Vendos ne map me location raste mos jemi ne gje lokacion qe nuk eshte valide
    setup_map();
    try{
       // Added before the pin overlays, so the circles are drawn under the pins.
       mapView.getOverlays().add(new Touchy());
       
      for(int i=0;i<arraystations.size();i++)
        	{ 
    	  // Each holder is never started as an activity; it only keeps the trips that getData
    	  // parses for one station.
    	  objekti = new BussProjectActivity();
    	  positionofStation = new GeoPoint(arraystations.get(i).getLat(),arraystations.get(i).getLng());  
    	  // Kerko info per busin nga seksioni BussProjectActivity
    	  // A station whose page can't be read keeps its pin, with no departure beside it.
    	  try {
    	  objekti.getData(arraystations.get(i).getSource());
    	  }
    	  catch (Exception e)
    	  {
    		  Toast.makeText(Locations.this, "Make sure you are connected to Internet.", Toast.LENGTH_SHORT).show();
    	  }
    	  // The title carries the station's page address, which HelloItemizedOverlay hands to
    	  // BussProjectActivity when the pin is tapped.
    	  OverlayItem overlayitem=new OverlayItem(positionofStation,arraystations.get(i).getSource(),"");
    	  itemizedOverlay.addOverlay(overlayitem);
    	  // Added after the inner catch, so a station whose fetch failed still takes its place and
    	  // the indices stay matched.
    	  busoset.add(objekti);
    	  System.out.println(busoset.size() +" Objekte ne arraylist");
        	}
      
  	mapOverlays = mapView.getOverlays();  
    mapOverlays.add(itemizedOverlay);
    // setup_map sets itemizedOverlay2 in both of its branches, so it is not null here.
    mapOverlays.add(itemizedOverlay2);
	    	
     }
   
   catch (Exception e)
   {
  	   // An exception outside the inner try ends the loop early and skips the overlay additions,
  	   // leaving only Touchy on the map.
  	   Toast.makeText(Locations.this, "Make sure you are connected to Internet.", Toast.LENGTH_SHORT).show();

   }
   
   
    }
    
        
    /**
     * For each station, draws a black ring of radius 19 under a red disc of radius sizeofCircle,
     * then the matching departure in white text.
     */
    class Touchy extends Overlay
    {
    	
    	@Override
    	public void draw(Canvas canvas, MapView mapView, boolean shadow)
    	{
    		  if (!shadow) {
    	            super.draw(canvas, mapView, false);
    	         }
    		// Karakteristikat e pikabuses.
    		mPaint = new Paint();
    		mPaint.setDither(true);
    		mPaint.setColor(Color.WHITE);
    		mPaint.setTextSize(19);
    		mPaint.setFakeBoldText(true);
    		mPaint.getTextAlign();
    	    border =new Paint();
    		border.setDither(true);
    		border.setColor(Color.BLACK);
    		circle.setDither(true);
    		circle.setColor(Color.RED);
    		try{
    		// Uses index i in both arraystations and busoset; any exception, such as a shorter
    		// busoset, stops drawing the remaining stations for this pass.
    		for(int i=0;i<arraystations.size();i++)
    		{
    		// Gjej pozitat (X=lat,Y=longt) e minutave ne pixel qe rrezultojne ne shfaqje n taban 
    		nextbussminute = new GeoPoint(arraystations.get(i).getLat(),arraystations.get(i).getLng());
    		nextminuteposition = new Point();
    		positionofcircle=new GeoPoint(arraystations.get(i).getLat(),arraystations.get(i).getLng());
    		nextcircle = new Point();
    		Projection projection = mapView.getProjection();   		
    		projection.toPixels(nextbussminute,nextminuteposition);
    		// Both points come from the same coordinates, so only the offsets differ: a station at
    		// pixel (100, 200) gets a circle centred at (118, 207) and text starting at (109,
    		// 212).
    		projection.toPixels(positionofcircle,nextcircle);
    		//shfaq busin duke u bazuar ne pozitat ne pixel te cilat i kom marr me sipr.
    		canvas.drawCircle(nextcircle.x+18, nextcircle.y+7, 19, border);
    		canvas.drawCircle(nextcircle.x+18, nextcircle.y+7, sizeofCircle, circle);
    		// getspecificBuss gives the departure of the first trip whose destination contains
    		// mainInterface.destination, or an empty string when none does.
    		canvas.drawText(busoset.get(i).getspecificBuss(mainInterface.destination),nextminuteposition.x+9,nextminuteposition.y+12,mPaint);
    		}
    		}
    		catch(Exception e)
    		{
    			
    		}
    	}
    }	

    public void onLocationChanged(Location location) {
    	
    }

    public void onProviderDisabled(String provider) {}

    public void onProviderEnabled(String provider) {}

    public void onStatusChanged(String provider, int status,
                          Bundle extras) {}
   	// Lexo stacionet nga xml file dhe ruaji ne arrayu (arraystations);
    private void readXML() throws Exception
    {
    	 
    	 XmlPullParser xpp = getResources().getXml(R.layout.stations);

    	 while (xpp.getEventType()!=XmlPullParser.END_DOCUMENT) 
    	                {
    			 if (xpp.getEventType()==XmlPullParser.START_TAG) 
    	                {
    				 if(xpp.getName().equals("station"))
    		    	    	  {
    	                	// Attributes are read by position: the first as latitude and the
    	                	// second as longitude, both parsed as integers, the third as the page
    	                	// address, and the element text as the name.
    	                	arraystations.add(new stations(Integer.parseInt(xpp.getAttributeValue(0)),Integer.parseInt(xpp.getAttributeValue(1)),xpp.getAttributeValue(2),xpp.nextText()));
    		    	     }
    	                }
    	    			 // After nextText the parser sits on the station's end tag, so this step
    	    			 // moves on to the following event.
    	    			 xpp.next();
    	                }
    }

    @SuppressWarnings("deprecation")
	private void setup_map()
    {
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, which is why the layout is set
        // only after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainmap);
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.setBuiltInZoomControls(true);
        mapView.setSatellite(false);
        mapController = mapView.getController();
        
        
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria c = new Criteria();

             // An empty Criteria and false let any provider be chosen, even a disabled one, so the
             // last known location may be null.
             provider = lm.getBestProvider(c,false); 
             
             location = lm.getLastKnownLocation(provider);
           if(location!=null)
           {
           	// If location value is not null then get LAT and LONGT of user
           	
            lat=(int)(location.getLatitude()*1E6);
        	longt=(int)(location.getLongitude()*1E6);
        GeoPoint ourlocation = new GeoPoint(lat,longt);
        OverlayItem gps = new OverlayItem(ourlocation,"","");
        itemizedOverlay2= new HelloItemizedOverlay2(this,position_marker);
        itemizedOverlay2.addOverlay(gps);
          }
           else
           {
        	   // Fixed fallback coordinates, used when no last known location is available.
        	   lat=56876777;
               longt=14806576;   
               GeoPoint ourlocation = new GeoPoint(lat,longt);
        	   OverlayItem gps = new OverlayItem(ourlocation,"","");
        	   itemizedOverlay2=   new HelloItemizedOverlay2(this,position_marker);
        	   itemizedOverlay2.addOverlay(gps);
           }
           
           cityCenter = new GeoPoint(lat,longt);
       
           mapController.setCenter(cityCenter);
           mapController.setZoom(16);
    }

    @Override
    protected boolean isRouteDisplayed()
    {
        return false;
    }
}
