package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Unit$EsriUnit;
import com.esri.core.internal.tasks.networkanalysis.g;

/**
 * Public wrapper over the g object held in _params. Every property is stored in g, and each getter
 * and setter only forwards to it.
 */
public class ServiceAreaParameters extends NAParameters {
  public ServiceAreaParameters() {
    super();
    // A fresh g is installed here. getParams casts _params to g, so any other type put into
    // _params makes every accessor throw ClassCastException.
    _params = new g();
  }

  /**
   * Package-private so that ServiceAreaTask can pass this same g object to the solve task.
   */
  final g getParams() {
    return (g) _params;
  }

  public NAFeatures getFacilities() {
    return getParams().c();
  }

  public void setFacilities(NAFeatures objects) {
    getParams().a(objects);
  }

  public Double[] getDefaultBreaks() {
    return getParams().d();
  }

  public void setDefaultBreaks(Double[] defaultBreaks) {
    getParams().a(defaultBreaks);
  }

  public String[] getExcludeSourcesFromPolygons() {
    return getParams().e();
  }

  public void setExcludeSourcesFromPolygons(String[] excludeSourcesFromPolygons) {
    getParams().c(excludeSourcesFromPolygons);
  }

  public Boolean getMergeSimilarPolygonRanges() {
    return getParams().f();
  }

  public void setMergeSimilarPolygonRanges(Boolean mergeSimilarPolygonRanges) {
    getParams().b(mergeSimilarPolygonRanges);
  }

  public NAOutputPolygon getOutputPolygons() {
    return getParams().g();
  }

  public void setOutputPolygons(NAOutputPolygon outputPolygons) {
    getParams().a(outputPolygons);
  }

  public Boolean getOverlapLines() {
    return getParams().h();
  }

  public void setOverlapLines(Boolean overlapLines) {
    getParams().c(overlapLines);
  }

  public Boolean getOverlapPolygons() {
    return getParams().i();
  }

  public void setOverlapPolygons(Boolean overlapPolygons) {
    getParams().d(overlapPolygons);
  }

  public Boolean getSplitLinesAtBreaks() {
    return getParams().j();
  }

  public void setSplitLinesAtBreaks(Boolean splitLinesAtBreaks) {
    getParams().e(splitLinesAtBreaks);
  }

  public Boolean getSplitPolygonsAtBreaks() {
    return getParams().k();
  }

  public void setSplitPolygonsAtBreaks(Boolean splitPolygonsAtBreaks) {
    getParams().f(splitPolygonsAtBreaks);
  }

  public Boolean getTrimOuterPolygon() {
    return getParams().l();
  }

  public void setTrimOuterPolygon(Boolean trimOuterPolygon) {
    getParams().g(trimOuterPolygon);
  }

  public Double getTrimPolygonDistance() {
    return getParams().m();
  }

  public void setTrimPolygonDistance(Double trimPolygonDistance) {
    getParams().a(trimPolygonDistance);
  }

  public Unit$EsriUnit getTrimPolygonDistanceUnits() {
    return getParams().n();
  }

  public void setTrimPolygonDistanceUnits(Unit$EsriUnit trimPolygonDistanceUnits) {
    getParams().b(trimPolygonDistanceUnits);
  }

  public boolean isReturnFacilities() {
    return getParams().o();
  }

  /**
   * This flag is a primitive boolean, unlike the other Boolean flags, so it cannot be left unset
   * as null.
   */
  public void setReturnFacilities(boolean returnFacilities) {
    getParams().a(returnFacilities);
  }

  public Long getTimeOfDay() {
    return getParams().p();
  }

  public void setTimeOfDay(Long timeOfDay) {
    getParams().a(timeOfDay);
  }

  public NATravelDirection getTravelDirection() {
    return getParams().q();
  }

  public void setTravelDirection(NATravelDirection direction) {
    getParams().a(direction);
  }
}
