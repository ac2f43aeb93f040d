/*
 * Shows a map of stores with their ratings and a list of the stores nearest the device. Once
 * fine-location permission is held, getCurrentLocation passes a cached fix and then one fresh fix
 * to setLastLocation. Each fix asks the presenter for all statistics, which come back to
 * showStatistics to be sorted by distance and trimmed for the list. Separately, showStores saves
 * the store list and then asks for map statistics, which showStatisticsForMap turns into markers,
 * so stores must be set before markers are drawn. Each marker title holds the name and address
 * joined by '%', and each marker tag holds the store id that onInfoWindowClick passes to the
 * ratings screen.
 */
package com.ralvelio.main.rating.reviews

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zalnetia.core.db.model.RatingsStatistics
import com.zalnetia.core.db.model.Store
import com.zalnetia.core.repository.StoreRepository
import com.zalnetia.core.screens.map.MapPresenter
import com.zalnetia.core.screens.map.MapView
import com.zalnetia.core.screens.rating.StatisticsView
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.main.rating.StoreRatingsActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin

class ReviewsNearFragment : ReviewsFragment(), StatisticsView, MapView, OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleApiClient.ConnectionCallbacks {

    companion object {
        /**
         * Most stores shown in the list after sorting by distance.
         */
        const val COUNT = 10
        /**
         * Passed to setMinZoomPreference, so the map cannot be zoomed out past this level.
         */
        const val MIN_ZOOM = 5.0f
        /**
         * Request code that onRequestPermissionsResult matches to recognise the location
         * permission answer.
         */
        const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2025
        /**
         * Request code used when starting StoreRatingsActivity from an info window.
         */
        const val OPEN_CHART = 2026
    }

    /**
     * Filled in by Moxy through the binder, which gets the instance from providePresenterMap.
     */
    @InjectPresenter
    lateinit var presenterMap: MapPresenter

    /**
     * Null until onMapReady runs; every map call uses a safe call, so calls made before that are
     * skipped.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Last store list from showStores; addMapMarkers looks up each statistic's address here.
     */
    private var stores: List<Store>? = null

    /**
     * Latest fix accepted by setLastLocation; while it is null, the list keeps the presenter's
     * order.
     */
    private var lastKnownLocation: Location? = null
    private var storePin: BitmapDescriptor? = null
    /**
     * Camera centre saved when an info window opens; once it is set, showStatistics moves the
     * camera back here instead of to the nearest store.
     */
    private var lastSelectedLocation: LatLng? = null
    /**
     * Built and connected in onViewCreated and disconnected in onDestroyView; its onConnected
     * turns on the my-location layer.
     */
    private var googleApiClient: GoogleApiClient? = null
    /** The request of getCurrentLocation still waiting for its fix, with its client. */
    private var locationUpdates: Pair<FusedLocationProviderClient, LocationCallback>? = null

    override val layoutId: Int = R.layout.fragment_reviews_near

    /**
     * The observer ignores empty lists, so listShort[0] below always exists.
     */
    override fun showStatistics(ratingsStatistics: LiveData<List<RatingsStatistics>>) {
        ratingsStatistics.observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                return@Observer
            }

            // Each store's straight-line distance in metres from lastKnownLocation decides the
            // order, e.g. a store 300 m away comes before one 1200 m away. Without a fix every
            // pair compares as 0, and the stable sort keeps the incoming order.
            val sorted = it.sortedWith(Comparator<RatingsStatistics> { s1, s2 ->
                lastKnownLocation?.let { lastLocation ->
                    val distance1 = FloatArray(1)
                    val distance2 = FloatArray(1)
                    Location.distanceBetween(lastLocation.latitude, lastLocation.longitude, s1.latitude.toDouble(), s1.longitude.toDouble(),
                        distance1)
                    Location.distanceBetween(lastLocation.latitude, lastLocation.longitude, s2.latitude.toDouble(), s2.longitude.toDouble(),
                        distance2)
                    distance1[0].compareTo(distance2[0])
                } ?: 0
            })
            // With 25 statistics, only the 10 nearest reach the adapter; with 7, all of them do.
            val listShort = if (sorted.size > COUNT) sorted.subList(0, COUNT) else sorted
            adapter.items = listShort
            adapter.notifyDataSetChanged()

            // The first load centres on the nearest store; after returning from a store's ratings,
            // the camera goes back to where the user was.
            if (lastSelectedLocation == null) {
                googleMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(listShort[0].latitude.toDouble(), listShort[0].longitude.toDouble())))
            } else {
                lastSelectedLocation?.let { lastLocation ->
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLng(lastLocation))
                }
            }
        })
    }

    override fun showStatisticsForMap(ratingsStatistics: LiveData<List<RatingsStatistics>>) {
        ratingsStatistics.observe(viewLifecycleOwner, Observer {
            // Relies on showStores having set stores before getStatisticsForMap is called; in this
            // fragment that request is made only from showStores.
            addMapMarkers(it, stores!!)
        })
    }

    override fun showStores(stores: LiveData<List<Store>>) {
        stores.observe(viewLifecycleOwner, Observer {
            // A null list becomes empty, so every marker then gets the blank address.
            this.stores = it ?: emptyList()
            presenter.getStatisticsForMap()
        })
    }

    override fun onConnected(p0: Bundle?) {
        // Turns on the location dot only when fine-location permission is already held; otherwise
        // it stays off until setLastLocation accepts a fix.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap?.isMyLocationEnabled = true
        }
    }

    override fun onInfoWindowClick(marker: Marker?) {
        // Saves the current camera centre, so that showStatistics can restore this view when it
        // runs again after the user comes back.
        lastSelectedLocation = googleMap?.cameraPosition?.target
        val markerText = marker?.title
        val intent = Intent(context, StoreRatingsActivity::class.java)
        // The tag is the store id set in addMapMarkers; the name is the title up to the first '%',
        // e.g. "Shop A%Main St 1" gives "Shop A".
        intent.putExtra("storeId", marker?.tag as Long)
        intent.putExtra("storeName", markerText?.substring(0, markerText.indexOf("%")))
        startActivityForResult(intent, OPEN_CHART)
    }

    /**
     * Called once the SupportMapFragment requested in onViewCreated has a map; until then,
     * googleMap is null.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap

        googleMap?.setOnMarkerClickListener(this)
        googleMap?.setOnInfoWindowClickListener(this)
        googleMap?.setMinZoomPreference(MIN_ZOOM)
        googleMap?.uiSettings?.isScrollGesturesEnabled = true
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false


        // Returning null from getInfoWindow keeps the default window frame and fills it from
        // getInfoContents. The title "Shop A%Main St 1" splits into the name "Shop A" and the
        // address "Main St 1", and the snippet holds the rating.
        googleMap?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(arg0: Marker?): View? {
                return null
            }

            override fun getInfoContents(marker: Marker?): View? {

                val view = layoutInflater.inflate(R.layout.info_window_layout, null)

                val title = view.findViewById<TextView>(R.id.storeName)
                val address = view.findViewById<TextView>(R.id.storeAddress)
                val rating = view.findViewById<TextView>(R.id.storeRating)

                val markerText = marker?.title

                title.text = markerText?.substring(0, markerText.indexOf("%"))
                address.text = markerText?.substring(markerText.indexOf("%") + 1)
                rating.text = marker?.snippet

                return view
            }
        })
    }

    /**
     * Returning true consumes the click, so the map skips its own centring and info window; this
     * method does both instead.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {

        val infoHeight = resources.getDimension(R.dimen.map_info_height)

        val projection = googleMap?.projection!!
        val markerPosition = projection.toScreenLocation(marker?.position)
        // Shift the camera so the info window above the marker fits on screen
        val adjustedPosition = Point(markerPosition.x, (markerPosition.y - infoHeight / 2).toInt())
        // Example: for a marker at y=800 with infoHeight 300 px, the target is y=650. Centring the
        // camera there leaves the marker 150 px below the centre, which gives the window room
        // above it.
        val newLatLng = projection.fromScreenLocation(adjustedPosition)
        val cameraUpdate = CameraUpdateFactory.newLatLng(newLatLng)

        googleMap?.moveCamera(cameraUpdate)
        googleMap?.animateCamera(cameraUpdate)
        marker?.showInfoWindow()

        return true
    }

    /**
     * Connecting is asynchronous; the result arrives in onConnected.
     */
    private fun buildGoogleApiClient() {
        googleApiClient = GoogleApiClient.Builder(context!!)
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()
        googleApiClient?.connect()
    }

    /**
     * Without the permission, the empty view replaces the list and the system dialog opens; the
     * answer arrives in onRequestPermissionsResult.
     */
    private fun getLocationPermission() {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation()
        } else {
            showContent(false)
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        }
    }

    @SuppressLint("MissingPermission")
    private fun getCurrentLocation() {
        showContent(true)
        // A cached fix fills the list at once; a single fresh update follows, replacing a request
        // still waiting.
        setLastLocation(getBestKnownLocation())
        // Cancels any earlier pending request so that at most one callback waits, since
        // onViewCreated and onResume can both call this on first display.
        removeLocationUpdates()
        val locationRequest = createLocationRequest()
        val locationClient = LocationServices.getFusedLocationProviderClient(context!!)
        locationClient.requestLocationUpdates(locationRequest, object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                if (locationResult == null) {
                    return
                }
                // Only the first non-null result is used, because the callback unregisters itself
                // right after it.
                setLastLocation(locationResult.lastLocation)
                locationClient.removeLocationUpdates(this)
            }
        }.also { locationUpdates = locationClient to it }, null)
    }

    private fun removeLocationUpdates() {
        locationUpdates?.let { (client, callback) -> client.removeLocationUpdates(callback) }
        locationUpdates = null
    }

    @SuppressLint("MissingPermission")
    private fun createLocationRequest(): LocationRequest {
        // The intervals are in milliseconds; high-accuracy priority asks for a precise fix.
        val locationRequest = LocationRequest()
        locationRequest.interval = 200000
        locationRequest.fastestInterval = 300000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return locationRequest
    }

    @SuppressLint("MissingPermission")
    private fun getBestKnownLocation(): Location? {
        val locationManager =
            activity?.applicationContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only providers that are currently enabled are returned.
        val providers = locationManager.getProviders(true)

        var bestLocation: Location? = null
        providers?.let {
            // Keeps the fix with the smallest accuracy radius, e.g. 20 m beats 50 m. Providers
            // with no cached fix are skipped, and losing the permission stops the loop with
            // whatever has been found so far.
            for (provider in it) {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {
                    break
                }
                val l = locationManager.getLastKnownLocation(provider) ?: continue
                if (bestLocation == null || l.accuracy < bestLocation!!.accuracy) {
                    bestLocation = l
                }
            }
        }
        return bestLocation
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        showProgress(false)
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                // An empty grantResults or a denial leaves the empty view that
                // getLocationPermission showed.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation()
                }
            }
        }
    }

    /**
     * Null fixes are ignored, so an earlier fix is kept. Each accepted fix reloads all statistics,
     * so the cached fix and the fresh fix each refresh the list.
     */
    private fun setLastLocation(location: Location?) {
        if (location != null) {
            this.lastKnownLocation = location
            googleMap?.isMyLocationEnabled = true
            presenter.getAllStatistics()
        }
    }

    private fun showContent(visible: Boolean) {
        // The empty view and the list always have opposite visibility, and the progress indicator
        // is hidden either way.
        requireView().findViewById<TextView>(R.id.emptyView).visibility = if (!visible) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.storeRecyclerView).visibility = if (visible) View.VISIBLE else View.GONE
        showProgress(false)
    }

    override fun restring(layout: View): View {
        // Texts looked up by key replace the layout strings before the base class handles its own
        // views.
        Restring.text(layout, R.id.nearYouText, "ratings_near_you_header")
        Restring.text(layout, R.id.emptyView, "ratings_search_no_geolocation_text")
        return super.restring(layout)
    }

    override fun onResume() {
        super.onResume()
        // On first display this runs alongside getLocationPermission from onViewCreated;
        // removeLocationUpdates inside getCurrentLocation keeps that to one pending request.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation()
        }
    }

    override fun onPause() {
        super.onPause()
        // A fix still awaited is no longer asked for; onResume asks again.
        removeLocationUpdates()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with buildGoogleApiClient in onViewCreated.
        googleApiClient?.disconnect()
    }

    private fun addMapMarkers(ratingsStatistics: List<RatingsStatistics>, stores: List<Store>) {

        // Removes the old markers, so each new statistics list replaces them rather than adding to
        // them.
        googleMap?.clear()

        for (s in ratingsStatistics) {
            // Statistics are matched to stores by serverId; with no match, the address is the
            // blank " ".
            val store = stores.find { x -> x.serverId == s.storeId }
            val add = store?.address ?: " "
            val latLng = LatLng(s.latitude.toDouble(), s.longitude.toDouble())

            // The title holds the store name and address separated by '%'
            val marker = googleMap?.addMarker(MarkerOptions().apply {
                position(latLng)
                title("${s.storeName}%$add")
                // Shown as the rating line in the info window.
                snippet(s.av2MonthRating.toString())
                icon(storePin)
            })

            // Read back as a Long in onInfoWindowClick.
            marker?.tag = s.storeId
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // storePin must be set before any markers are added; getMapAsync delivers the map later,
        // to onMapReady.
        storePin = BitmapDescriptorFactory.fromResource(R.drawable.ic_store)
        (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
        buildGoogleApiClient()
        getLocationPermission()
    }

    /**
     * Nothing is done when the connection is suspended.
     */
    override fun onConnectionSuspended(p0: Int) {
    }

    @ProvidePresenter
    fun providePresenterMap(): MapPresenter {
        // The store repository comes from the Koin root scope.
        val repository = getKoin().rootScope.get<StoreRepository>()
        return MapPresenter(repository)
    }
}
