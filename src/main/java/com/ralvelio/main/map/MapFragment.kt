/*
 * Shows stores as pins on a Google map, with a sliding panel that details the selected store:
 * address, phone, opening hours, open state and distance. The presenter passes a LiveData of
 * stores to showStores. Each non-empty list replaces the stored list, refreshes the panel and
 * rebuilds the markers, and onMapReady adds markers for stores that arrived before the map. Cached
 * and fused location fixes land in lastKnownLocation, which feeds the distance text, nearest-store
 * selection and the current-location menu item. Marker clicks, map clicks and panel changes share
 * selectedStore and selectedMarker to keep the highlighted pin and the panel in step.
 */
package com.ralvelio.main.map

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.zalnetia.core.db.model.Store
import com.zalnetia.core.screens.map.MapPresenter
import com.zalnetia.core.screens.map.MapView
import com.zalnetia.translation.AppStrings
import com.zalnetia.translation.Restring
import com.ralvelio.R
import com.ralvelio.base.BaseMvpFragment
import com.ralvelio.main.MainActivity
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import kotlinx.android.synthetic.main.fragment_map.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.koin.android.ext.android.get

/**
 * The fragment is its own map, marker-click, map-click and Play services connection callback, so
 * all of these callbacks work on the same fields below.
 */
class MapFragment : BaseMvpFragment(), MapView, OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleApiClient.ConnectionCallbacks {
    override val layoutId: Int = R.layout.fragment_map
    override val menuRes: Int = R.menu.fragment_map

    /**
     * Moxy fills this through the binder class, which asks providePresenter for the instance.
     */
    @InjectPresenter
    lateinit var presenter: MapPresenter
    /**
     * Holds the latest non-empty list from showStores. It starts empty, so onMapReady and
     * selectNearestStore can run before any data arrives.
     */
    private var stores: List<Store> = emptyList()

    @ProvidePresenter
    fun providePresenter(): MapPresenter {
        // Koin's get() resolves the presenter's constructor dependency.
        return MapPresenter(get())
    }

    /**
     * Sets the weekday labels and the additional-info texts by translation key, then lets the base
     * class handle the rest of the layout.
     */
    override fun restring(layout: View): View {
        Restring.text(layout, R.id.monday, "generic_monday_label")
        Restring.text(layout, R.id.tuesday, "generic_tuesday_label")
        Restring.text(layout, R.id.wednesday, "generic_wednesday_label")
        Restring.text(layout, R.id.thursday, "generic_thursday_label")
        Restring.text(layout, R.id.friday, "generic_friday_label")
        Restring.text(layout, R.id.saturday, "generic_saturday_label")
        Restring.text(layout, R.id.sunday, "generic_sunday_label")
        Restring.text(layout, R.id.additionalInfTitle, "store_additional_info")
        Restring.text(layout, R.id.additionalInf, "store_no_additional_info_available")
        return super.restring(layout)
    }

    /**
     * Created in onViewCreated. Markers use storePin normally and selectedStorePin while their
     * store is selected.
     */
    private var storePin: BitmapDescriptor? = null
    private var selectedStorePin: BitmapDescriptor? = null
    /**
     * Maps each store's externalId to its marker so selectNearestStore can find a store's pin. If
     * two stores share an id, the later marker replaces the earlier one.
     */
    private val markersMap: MutableMap<Long, Marker> = LinkedHashMap()
    /**
     * Stays null until onMapReady, so every map call uses a safe call and is skipped before then.
     */
    private var googleMap: GoogleMap? = null

    /**
     * The first list sets this to its first store, and later lists keep it. Marker clicks change
     * it, including the click that selectNearestStore simulates.
     */
    private var selectedStore: Store? = null
    /**
     * Marker currently drawn with selectedStorePin. A tap on empty map clears it.
     */
    private var selectedMarker: Marker? = null
    private var googleApiClient: GoogleApiClient? = null
    /** The request of getCurrentLocation still waiting for its fix, with its client. */
    private var locationUpdates: Pair<FusedLocationProviderClient, LocationCallback>? = null

    /**
     * Stops the Play services client and any fused update still pending, so neither calls back
     * into a view that no longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        googleApiClient?.disconnect()
        locationUpdates?.let { (client, callback) -> client.removeLocationUpdates(callback) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        storePin = fromResource(R.drawable.ic_store)
        selectedStorePin = fromResource(R.drawable.ic_selected_store)

        (activity as MainActivity).setToolbarLogo(false)

        (activity as? AppCompatActivity)?.supportActionBar?.title = AppStrings.titleStoreSection

        // Tapping the map container expands the panel, and the slide listener below then zooms to
        // the selected store.
        mapContainer.setOnClickListener {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        }

        // ACTION_DIAL only opens the dialer with the panel's number filled in, so it places no
        // call and needs no call permission.
        phoneContainer.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", phone.text.toString(), null)
                )
            )
        }

        slidingLayout.run {
            // Tapping the faded area outside the panel collapses it.
            setFadeOnClickListener { slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED }
            addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
                override fun onPanelSlide(panel: View?, slideOffset: Float) {
                }

                override fun onPanelStateChanged(
                    panel: View?,
                    previousState: SlidingUpPanelLayout.PanelState?,
                    newState: SlidingUpPanelLayout.PanelState?
                ) {
                    // Collapsing zooms out to DEFAULT_ZOOM around the current camera target, so
                    // the map stays centred where it was.
                    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                        googleMap?.animateCamera(
                            newLatLngZoom(
                                googleMap?.cameraPosition?.target,
                                DEFAULT_ZOOM
                            )
                        )
                    } else if (selectedStore != null) {
                        // Any panel state other than COLLAPSED zooms to the selected store, once
                        // the stores have loaded; a null coordinate throws here.
                        googleMap?.animateCamera(
                            newLatLngZoom(
                                LatLng(
                                    selectedStore?.latitude?.toDouble()!!,
                                    selectedStore?.longitude?.toDouble()!!
                                ), STORE_ZOOM
                            )
                        )
                    }
                }

            })
        }

        // The map lives in a child fragment. getMapAsync hands it to onMapReady later, and only
        // then are the listeners and markers set.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // The connection and the permission check both start here, and either may finish first.
        // That is why onConnected and setLastLocation each enable the my-location layer.
        buildGoogleApiClient()

        getLocationPermission()
    }

    private fun buildGoogleApiClient() {
        // The client is only used to trigger onConnected; it is disconnected with the view.
        googleApiClient = GoogleApiClient.Builder(context!!)
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()
        googleApiClient?.connect()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the fine-location request is handled. A denial, or a cancelled dialog with empty
        // results, leaves the map without a location.
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation()
                }
            }
        }
    }

    /**
     * If the permission is already held, the location is fetched at once. Otherwise the answer
     * arrives in onRequestPermissionsResult.
     */
    private fun getLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                context!!,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            getCurrentLocation()
        } else {
            requestPermissions(
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * From the last known fixes of the enabled providers, picks the one with the smallest accuracy
     * radius. Example: a network fix at 40 m and a gps fix at 8 m gives the gps fix. Providers
     * without a fix are skipped, and the result is null when none has one.
     */
    private fun getBestKnownLocation(): Location? {
        val locationManager: LocationManager =
            activity?.applicationContext?.getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager
        val providers: List<String>? = locationManager.getProviders(true)
        var bestLocation: Location? = null
        if (providers != null) {
            for (provider: String in providers) {
                // getLastKnownLocation needs this permission, so without it the loop stops and
                // returns whatever it has found so far.
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return bestLocation
                }
                val location = locationManager.getLastKnownLocation(provider)
                    ?: continue
                if (bestLocation == null || location.accuracy < bestLocation.accuracy) {
                    bestLocation = location
                }
            }
        }
        return bestLocation
    }

    /**
     * When the client connects, turns on the location dot, but only if the permission is granted
     * and the map is already ready.
     */
    override fun onConnected(bundle: Bundle?) {
        if (ContextCompat.checkSelfPermission(
                context!!,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap?.isMyLocationEnabled = true
        }
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    /**
     * Shows the cached best fix at once, then asks the fused provider for a fresh high-accuracy
     * fix that replaces it.
     */
    private fun getCurrentLocation() {
        setLastLocation(getBestKnownLocation())

        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
        // With a null looper, callbacks arrive on the calling thread, which here is the main
        // thread.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    super.onLocationResult(locationResult)
                    if (locationResult == null) return

                    setLastLocation(locationResult.lastLocation)
                    // Only a single location update is needed
                    fusedLocationClient.removeLocationUpdates(this)
                }
            }.also { locationUpdates = fusedLocationClient to it },
            null
        )
    }

    /**
     * Called by the current-location menu item. It does nothing until a fix has been stored.
     */
    private fun moveToCurrentLocation() {
        if (lastKnownLocation != null) {
            googleMap?.animateCamera(
                newLatLngZoom(
                    LatLng(
                        lastKnownLocation!!.latitude,
                        lastKnownLocation!!.longitude
                    ), DEFAULT_ZOOM
                )
            )
        }
    }

    /**
     * Treats the store closest to lastKnownLocation as if its pin were tapped, so the panel,
     * selectedStore and the pin icon all update. Nothing happens without a location or without a
     * marker for that store.
     */
    private fun selectNearestStore() {
        val store = getNearestStore(stores)
        if (store != null) {
            val marker = markersMap[store.externalId]
            if (marker != null) onMarkerClick(marker)
        }
    }

    /**
     * Set only by setLastLocation. It stays null until a fix arrives, and a null fix never
     * overwrites it.
     */
    private var lastKnownLocation: Location? = null

    /**
     * A real fix turns on the location layer and redraws the selected store's panel, so the
     * distance uses the new position. isAdded skips callbacks that arrive after the fragment has
     * left its activity.
     */
    private fun setLastLocation(mLocation: Location?) {
        if (mLocation != null) {
            lastKnownLocation = mLocation
            googleMap?.isMyLocationEnabled = true
            if (selectedStore != null && isAdded) {
                selectStore(selectedStore!!)
            }
        }
    }

    /**
     * Ranks stores by straight-line distance from lastKnownLocation. Location.distanceBetween
     * writes the metres into the first array slot. An empty list gives null.
     */
    private fun getNearestStore(stores: List<Store>): Store? {
        if (lastKnownLocation == null) return null
        return stores.minByOrNull {
            val floatArray = floatArrayOf(0.0f)
            Location.distanceBetween(
                lastKnownLocation!!.latitude,
                lastKnownLocation!!.longitude,
                it.latitude!!.toDouble(),
                it.longitude!!.toDouble(),
                floatArray
            )
            floatArray[0]
        }
    }

    /**
     * The observer is tied to the view lifecycle, so updates stop once the view is destroyed. An
     * empty list changes nothing, but selectNearestStore still runs over the previous list.
     */
    override fun showStores(stores: LiveData<List<Store>>) {
        stores.observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty()) {
                this.stores = it

                // The first list selects its first store, and later lists keep the existing
                // selection.
                this.selectedStore = if (selectedStore == null) {
                    it[0]
                } else selectedStore

                selectStore(this.selectedStore ?: it[0])

                // Markers are added after the panel update. Before onMapReady, googleMap is null,
                // so this only clears the lookup and leaves the markers to onMapReady.
                addMapMarkers(it)
            }
            // Runs after the markers exist, so the nearest store's marker can be found.
            selectNearestStore()
        })
    }

    private fun addMapMarkers(stores: List<Store>) {
        // The map's earlier markers go with their lookup entries, so a second list does not stack
        // pins.
        googleMap?.clear()
        markersMap.clear()
        stores.forEach {
            val position = LatLng(it.latitude!!.toDouble(), it.longitude!!.toDouble())
            val marker: Marker? = googleMap?.addMarker(
                MarkerOptions().position(position).title(it.name).icon(
                    storePin
                )
            )
            // The store's external id is kept as the marker tag to find the store on click
            marker?.tag = it.externalId
            marker?.run {
                markersMap[it.externalId] = this
            }
        }
    }

    /**
     * Fills the panel for one store and centres the camera on it. requireView means it may only
     * run while the view exists.
     */
    private fun selectStore(store: Store) {
        requireView().findViewById<TextView>(R.id.storeTitle).text = store.name
        requireView().findViewById<TextView>(R.id.storeSubtitle).text = store.address
        requireView().findViewById<TextView>(R.id.phone).text = store.phone

        // openingHours holds a JSON array of strings, one per day starting with Monday. Example:
        // ["9-18", null] shows 9-18 on Monday and the closed label on Tuesday.
        @Suppress("UNCHECKED_CAST")
        val openingHours =
            Gson().fromJson(store.openingHours, ArrayList::class.java) as ArrayList<String?>

        openingHours.forEachIndexed { index, s ->
            val currentDay = when (index) {
                0 -> {
                    Pair(mondayName, mondayValue)
                }
                1 -> {
                    Pair(tuesdayName, tuesdayValue)
                }
                2 -> {
                    Pair(wednesdayName, wednesdayValue)
                }
                3 -> {
                    Pair(thursdayName, thursdayValue)
                }
                4 -> {
                    Pair(fridayName, fridayValue)
                }
                5 -> {
                    Pair(saturdayName, saturdayValue)
                }
                6 -> {
                    Pair(sundayName, sundayValue)
                }
                else -> null
            }
            // Only days that have an entry become visible, and entries past the seventh are
            // ignored.
            if (currentDay != null) bindTime(currentDay.first, currentDay.second, s)
        }

        // The four known states get translated labels. Any other value is shown as received.
        if (store.currentState != null) {
            when (store.currentState) {
                "TemporarilyClosed" -> {
                    requireView().findViewById<TextView>(R.id.openStatus)
                        .setText(AppStrings.storeTemporarilyClosed)
                }
                "Open" -> {
                    requireView().findViewById<TextView>(R.id.openStatus)
                        .setText(AppStrings.storeOpen)
                }
                "PermanentlyClosed" -> {
                    requireView().findViewById<TextView>(R.id.openStatus)
                        .setText(AppStrings.storePermanentlyClosed)
                }
                "Closed" -> {
                    requireView().findViewById<TextView>(R.id.openStatus)
                        .setText(AppStrings.storeClosed)
                }
                else -> requireView().findViewById<TextView>(R.id.openStatus).text =
                    store.currentState
            }
        } else requireView().findViewById<TextView>(R.id.openStatus).text =
            store.currentState

        // Only the exact "Open" state gets the open colour. Every other value, null included, gets
        // the closed colour.
        requireView().findViewById<TextView>(R.id.openStatus).setTextColor(
            if (store.currentState == "Open") {
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.openStatus).context,
                    R.color.colorOpenStore
                )
            } else {
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.openStatus).context,
                    R.color.colorCloseStore
                )
            }
        )

        // The camera goes to the store at DEFAULT_ZOOM. Expanding the panel later zooms in to
        // STORE_ZOOM.
        googleMap?.animateCamera(
            newLatLngZoom(
                LatLng(
                    store.latitude!!.toDouble(),
                    store.longitude!!.toDouble()
                ), DEFAULT_ZOOM
            )
        )

        setDistance(store)
    }

    /**
     * Writes the distance from the last fix, or clears the text when there is no fix. Above 1000 m
     * the value is truncated to whole kilometres: 2750 m shows 2 with the kilometers label, while
     * 999 m shows 999 with the meters label.
     */
    private fun setDistance(store: Store) {
        lastKnownLocation?.run {
            val floatArray = floatArrayOf(0.0f)
            Location.distanceBetween(
                latitude,
                longitude,
                store.latitude!!.toDouble(),
                store.longitude!!.toDouble(),
                floatArray
            )
            requireView().findViewById<TextView>(R.id.distance).text =
                if (floatArray[0] > 1000f) "${floatArray[0].div(1000).toInt()} ${AppStrings.kilometers}"
                else "${floatArray[0].toInt()} ${AppStrings.meters}"
        } ?: run { requireView().findViewById<TextView>(R.id.distance)?.text = "" }
    }

    /**
     * Makes a day row visible. A null time reads as the closed label.
     */
    private fun bindTime(day: TextView, time: TextView, value: String?) {
        day.visibility = View.VISIBLE
        time.visibility = View.VISIBLE
        if (value == null) {
            time.text = AppStrings.storeClosedLabel
        } else {
            time.text = value
        }
    }

    /**
     * Collapses the panel, moves the camera to the last fix and consumes the item. Any other item
     * goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.currentLocation) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            moveToCurrentLocation()
            return true
        } else return super.onOptionsItemSelected(item)
    }

    /**
     * The built-in my-location button is hidden, and the currentLocation menu item moves the
     * camera instead.
     */
    override fun onMapReady(map: GoogleMap?) {
        googleMap = map

        googleMap?.uiSettings?.isZoomControlsEnabled = true
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false

        googleMap?.setOnMarkerClickListener(this)
        googleMap?.setOnMapClickListener(this)

        // Returning null from getInfoWindow keeps the map's default window frame, which here holds
        // a view showing only the title.
        googleMap?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker?): View {
                val v = layoutInflater.inflate(R.layout.info_window_layout_map, null)

                val title = v.findViewById(R.id.title) as TextView
                title.text = marker?.title

                return v
            }

            override fun getInfoWindow(marker: Marker?): View? {
                return null
            }
        })
        // Stores that arrived before the map get their markers now.
        addMapMarkers(stores)
    }

    override fun onMapClick(latLng: LatLng?) {
        // Tapping empty map restores the normal pin but leaves selectedStore and the panel
        // unchanged.
        selectedMarker?.setIcon(storePin)
        selectedMarker = null
    }

    /**
     * Finds the store whose externalId equals the marker's tag, shows it, and moves the highlight
     * from the previous marker to this one. Returning false lets the map also centre on the marker
     * and open its info window.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        stores.forEach {
            if (it.externalId == marker?.tag) {
                selectedStore = it
                selectStore(it)
            }
        }
        selectedMarker?.setIcon(storePin)
        selectedMarker = marker
        selectedMarker?.setIcon(selectedStorePin)
        return false
    }

    companion object {
        /**
         * The request code is matched in onRequestPermissionsResult. DEFAULT_ZOOM is the overview
         * level, and STORE_ZOOM is the close-up used when the panel opens.
         */
        const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2025
        const val DEFAULT_ZOOM = 5f
        const val STORE_ZOOM = 17f
    }
}
