/*
 * Holds a zone template as a mutable bean: a name, an acronym and two lists of ZoneCalcDetails,
 * one lower and one upper. The setters store the given references as they are. Equality and
 * hashing compare all four fields by value, and two nulls count as equal, so two instances built
 * from equal data match.
 */
package com.motorola.gault.model;

import java.util.List;

public class ZoneTemplateDetails
{
    private String _name;
    private String _acronym;
    /**
     * The list is kept by reference, so changing it after setting it also changes this object's
     * equality and hash.
     */
    private List<ZoneCalcDetails> _lowerCalcs;
    private List<ZoneCalcDetails> _upperCalcs;
    
    public String getName()
    {
        return _name;
    }
    public void setName(String name)
    {
        this._name = name;
    }
    public String getAcronym()
    {
        return _acronym;
    }
    public void setAcronym(String acronym)
    {
        this._acronym = acronym;
    }
    public List<ZoneCalcDetails> getLowerCalcs()
    {
        return _lowerCalcs;
    }
    public void setLowerCalcs(List<ZoneCalcDetails> lowerCalcs)
    {
        this._lowerCalcs = lowerCalcs;
    }
    public List<ZoneCalcDetails> getUpperCalcs()
    {
        return _upperCalcs;
    }
    public void setUpperCalcs(List<ZoneCalcDetails> upperCalcs)
    {
        this._upperCalcs = upperCalcs;
    }
    
    
    /* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Fields are folded in the order acronym, lower, name, upper, and a null field adds 0;
		// with all four null the result is 1, 31, 961, 29791, then 923521.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((_acronym == null) ? 0 : _acronym.hashCode());
		result = prime * result
				+ ((_lowerCalcs == null) ? 0 : _lowerCalcs.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result
				+ ((_upperCalcs == null) ? 0 : _upperCalcs.hashCode());
		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a subclass instance never equals a plain
		// ZoneTemplateDetails, even with the same fields.
		if (getClass() != obj.getClass())
			return false;
		ZoneTemplateDetails other = (ZoneTemplateDetails) obj;
		if (_acronym == null) {
			if (other._acronym != null)
				return false;
		} else if (!_acronym.equals(other._acronym))
			return false;
		// List equality is element by element and depends on order, so the same calcs in a
		// different order do not match.
		if (_lowerCalcs == null) {
			if (other._lowerCalcs != null)
				return false;
		} else if (!_lowerCalcs.equals(other._lowerCalcs))
			return false;
		if (_name == null) {
			if (other._name != null)
				return false;
		} else if (!_name.equals(other._name))
			return false;
		if (_upperCalcs == null) {
			if (other._upperCalcs != null)
				return false;
		} else if (!_upperCalcs.equals(other._upperCalcs))
			return false;
		return true;
	}
}
