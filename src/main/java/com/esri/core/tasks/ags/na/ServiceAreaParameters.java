/*
 * Holds the settings for a service-area solve by storing every property in a ServiceAreaInfo kept
 * in the inherited _params field. The constructor installs a fresh one and getParams casts it back
 * for each accessor. ServiceAreaTask.getDefaultParameters swaps in the info loaded from the
 * service, and solve hands that same object on. Values set here therefore travel to the solve with
 * no separate copy step, and two wrappers sharing one info object see each other's changes.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Unit;
import com.esri.core.internal.tasks.networkanalysis.ServiceAreaInfo;

/**
 * Public wrapper over the ServiceAreaInfo object held in _params. Every property is stored in it, and each getter
 * and setter only forwards to it.
 */
public class ServiceAreaParameters extends NAParameters {
  public ServiceAreaParameters() {
    super();
    // A fresh ServiceAreaInfo is installed here. getParams casts _params to it, so any other type put into
    // _params makes every accessor throw ClassCastException.
    _params = new ServiceAreaInfo();
  }

  /**
   * Package-private so that ServiceAreaTask can pass this same ServiceAreaInfo object to the solve task.
   */
  final ServiceAreaInfo getParams() {
    return (ServiceAreaInfo) _params;
  }

  /**
   * Facilities travel in the same info object that ServiceAreaTask.solve passes on, so setting
   * them here before solve is what puts them in the request.
   */
  public NAFeatures getFacilities() {
    return getParams().getFacilities();
  }

  public void setFacilities(NAFeatures objects) {
    getParams().setFacilities(objects);
  }

  /**
   * Boxed Double elements, so the array can hold null entries; this class passes it through
   * without checking length, order or sign.
   */
  public Double[] getDefaultBreaks() {
    return getParams().getDefaultBreaks();
  }

  public void setDefaultBreaks(Double[] defaultBreaks) {
    getParams().setDefaultBreaks(defaultBreaks);
  }

  public String[] getExcludeSourcesFromPolygons() {
    return getParams().getExcludeSourcesFromPolygons();
  }

  public void setExcludeSourcesFromPolygons(String[] excludeSourcesFromPolygons) {
    getParams().setExcludeSourcesFromPolygons(excludeSourcesFromPolygons);
  }

  /**
   * Like most properties here this is boxed, so null is a value the caller can store, distinct
   * from false.
   */
  public Boolean getMergeSimilarPolygonRanges() {
    return getParams().getMergeSimilarPolygonRanges();
  }

  public void setMergeSimilarPolygonRanges(Boolean mergeSimilarPolygonRanges) {
    getParams().setMergeSimilarPolygonRanges(mergeSimilarPolygonRanges);
  }

  public NAOutputPolygon getOutputPolygons() {
    return getParams().getOutputPolygons();
  }

  public void setOutputPolygons(NAOutputPolygon outputPolygons) {
    getParams().setOutputPolygons(outputPolygons);
  }

  public Boolean getOverlapLines() {
    return getParams().getOverlapLines();
  }

  public void setOverlapLines(Boolean overlapLines) {
    getParams().setOverlapLines(overlapLines);
  }

  public Boolean getOverlapPolygons() {
    return getParams().getOverlapPolygons();
  }

  public void setOverlapPolygons(Boolean overlapPolygons) {
    getParams().setOverlapPolygons(overlapPolygons);
  }

  public Boolean getSplitLinesAtBreaks() {
    return getParams().getSplitLinesAtBreaks();
  }

  public void setSplitLinesAtBreaks(Boolean splitLinesAtBreaks) {
    getParams().setSplitLinesAtBreaks(splitLinesAtBreaks);
  }

  public Boolean getSplitPolygonsAtBreaks() {
    return getParams().getSplitPolygonsAtBreaks();
  }

  public void setSplitPolygonsAtBreaks(Boolean splitPolygonsAtBreaks) {
    getParams().setSplitPolygonsAtBreaks(splitPolygonsAtBreaks);
  }

  public Boolean getTrimOuterPolygon() {
    return getParams().getTrimOuterPolygon();
  }

  public void setTrimOuterPolygon(Boolean trimOuterPolygon) {
    getParams().setTrimOuterPolygon(trimOuterPolygon);
  }

  /**
   * The distance and its unit are separate properties; setting the distance leaves the unit as
   * whatever the info object already held.
   */
  public Double getTrimPolygonDistance() {
    return getParams().getTrimPolygonDistance();
  }

  public void setTrimPolygonDistance(Double trimPolygonDistance) {
    getParams().setTrimPolygonDistance(trimPolygonDistance);
  }

  /**
   * Unit type for the trim distance above, forwarded on its own setter.
   */
  public Unit.EsriUnit getTrimPolygonDistanceUnits() {
    return getParams().getTrimPolygonDistanceUnits();
  }

  public void setTrimPolygonDistanceUnits(Unit.EsriUnit trimPolygonDistanceUnits) {
    getParams().setTrimPolygonDistanceUnits(trimPolygonDistanceUnits);
  }

  /**
   * Unlike the Boolean properties in this class this is a primitive boolean, so it cannot be
   * stored as null.
   */
  public boolean isReturnFacilities() {
    return getParams().isReturnFacilities();
  }

  public void setReturnFacilities(boolean returnFacilities) {
    getParams().setReturnFacilities(returnFacilities);
  }

  /**
   * Boxed Long, so null can be stored here.
   */
  public Long getTimeOfDay() {
    return getParams().getTimeOfDay();
  }

  public void setTimeOfDay(Long timeOfDay) {
    getParams().setTimeOfDay(timeOfDay);
  }

  /**
   * Direction is forwarded unchanged; no default is chosen in this class.
   */
  public NATravelDirection getTravelDirection() {
    return getParams().getTravelDirection();
  }

  public void setTravelDirection(NATravelDirection direction) {
    getParams().setTravelDirection(direction);
  }
}
