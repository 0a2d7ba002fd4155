/*
 * Rescales the lower and upper calculation constants of a zone template in place, according to its
 * zone type. Non-editable heart-rate templates whose id is not "1" are multiplied by the latest
 * fitness test's threshold heart rate, or by 1 when there is none. Non-editable power templates
 * are multiplied by the threshold power of the test found for "4". Pace templates are multiplied
 * by the converted threshold pace of the test found for "1" when not editable, or converted by the
 * average-pace factor and 60 when editable. Because constants are multiplied where they are
 * stored, applying this twice to one template compounds the scaling.
 */
package com.motorola.gault.helper;

import com.google.inject.Inject;
import com.motorola.gault.model.FitnessTestDetail;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.User;
import com.motorola.gault.model.ZoneCalcDetails;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.model.ZoneTemplateDetails;

import java.util.HashMap;
import java.util.Map;

public class ZoneTemplateHelper
{
    @Inject
    MetricTypeHelper metricTypeHelper;

    @Inject
    FitTestHelper fitTestHelper;

    /**
     * A null zone, or a zone type other than the three handled here, is left unchanged; editable
     * heart-rate templates and the one with id "1" are also left as stored.
     */
    public final void applyTemplateConstants(ZoneTemplate zone, User userData){
        if (zone == null){
            return;
        }
        if(MetricType.HEARTRATEZONE.equals(zone.getZoneType())){
        	
        	if(!zone.isEditable()){
        			
                if (!zone.getId().equals("1")) {
		            Map<String,Object> hrConstants = new HashMap<String,Object>();
		            
		            Map<String, Object> maxHRConstant = new HashMap<String,Object>();
		            maxHRConstant.put("source", "default");
	
	               // Example: age 40 gives 191.5 - 0.007 * 1600 = 180.3. getAge must be non-null,
	               // or this line throws.
	               float samsHR = 191.5f - (.007f * (userData.getAge().floatValue() * userData.getAge().floatValue()));
	
	               maxHRConstant.put("value",samsHR );
		            
	
		            Map<String, Object> restHRConstant = new HashMap<String,Object>();
		            restHRConstant.put("source", "default");
	               restHRConstant.put("value",60.0f );
	
		            Map<String, Object> thresholdConstant = new HashMap<String,Object>();
		            thresholdConstant.put("source", "default");
	               // Stays 1 when no fitness test exists, so every heart-rate constant is then
	               // left unscaled.
	               thresholdConstant.put("value",1 );
		               
	
		             hrConstants.put("max", maxHRConstant);
		             hrConstants.put("resting", restHRConstant);
		             hrConstants.put("threshold", thresholdConstant);
		             
	               // Looked up with null, unlike the "1" and "4" lookups in the pace and power
	               // paths; when a test is found, its threshold heart rate replaces the default of
	               // 1.
	               FitnessTestDetail testDetails = this.fitTestHelper.findLatestFitnessTest(null);
	               if(testDetails != null){
	                  testDetails.getStartTime().getTime();
	                  thresholdConstant.put("value", testDetails.getThresholdHR());
	               }
	            
		            // The value may be the Integer default or whatever getThresholdHR returns, so
		            // it is read through toString and parsed as a float. For example, a threshold
		            // of 165 turns a constant of 0.8 into 132.0.
		            float hrRatio = (hrConstants.get("threshold") == null) ? 0f : Float.valueOf(((Map<String,Object>)hrConstants.get("threshold")).get("value").toString());
		    		
		            if(zone.getDetails() != null){
			    		for(ZoneTemplateDetails details : zone.getDetails()){
			    
			    			for(ZoneCalcDetails lowerCalc : details.getLowerCalcs()){
			    				lowerCalc.setConstant(lowerCalc.getConstant() * hrRatio);
			    			}
			    
			    			for(ZoneCalcDetails upperCalc :details.getUpperCalcs()){
			    				upperCalc.setConstant(upperCalc.getConstant() * hrRatio);
	       				}
		            	
				    	}
		            }
                }
                
      		}
        }
        else if (MetricType.POWERZONE.equals(zone.getZoneType())){
        	
        	applyPowerZones(zone);
        }
        else if (MetricType.PACEZONE.equals(zone.getZoneType())){
        	
        	applyPaceZones(zone);
        }
        
    }

	/**
	 * Non-editable templates are multiplied by the test's threshold pace after scaleFitnessDetail
	 * converts it, and are left unchanged when no test is found. Editable templates skip the
	 * fitness test: with an AVGPACE factor of 2, a constant of 5 becomes 10 and then 600.
	 */
	private void applyPaceZones(ZoneTemplate zone) {
		if(!zone.isEditable()){
        	FitnessTestDetail details = this.fitTestHelper.findLatestFitnessTest("1");
        		
        	if(details != null){
        		this.scaleFitnessDetail(details);
        		
        		float ratio = details.getThresholdPace();
        		
        		
        		if(zone.getDetails() != null){
		    		for(ZoneTemplateDetails zDetails : zone.getDetails()){
		    
		    			for(ZoneCalcDetails lowerCalc : zDetails.getLowerCalcs()){
		    				lowerCalc.setConstant(lowerCalc.getConstant() * ratio);
		    			}
		    
		    			for(ZoneCalcDetails upperCalc :zDetails.getUpperCalcs()){
		    				upperCalc.setConstant(upperCalc.getConstant() * ratio);
       				}
	            	
			    	}
	            }
        	}
        		
        }
        else{
	        if(zone.getDetails() != null){
	    		for(ZoneTemplateDetails details : zone.getDetails()){
	    
	    			for(ZoneCalcDetails lowerCalc : details.getLowerCalcs()){
	    				lowerCalc.setConstant(this.metricTypeHelper.getConversionFactor(MetricType.AVGPACE) * lowerCalc.getConstant());
	    				lowerCalc.setConstant(lowerCalc.getConstant() * 60);
	    			}
	    
	    			for(ZoneCalcDetails upperCalc :details.getUpperCalcs()){
	    				upperCalc.setConstant(this.metricTypeHelper.getConversionFactor(MetricType.AVGPACE) * upperCalc.getConstant());
	    				upperCalc.setConstant(upperCalc.getConstant() * 60);
       				}
	            	
			    	}
	            }
        }
	}

	/**
	 * Constants are multiplied by the threshold power, which scaleFitnessDetail does not convert;
	 * editable templates and the case with no test are left unchanged.
	 */
	private void applyPowerZones(ZoneTemplate zone) {
		if(!zone.isEditable()){
        	FitnessTestDetail details = this.fitTestHelper.findLatestFitnessTest("4");
        		
        	if(details != null){
        		this.scaleFitnessDetail(details);
        		
        		float powerRatio = details.getThresholdPower();
        		
        		
        		if(zone.getDetails() != null){
		    		for(ZoneTemplateDetails zDetails : zone.getDetails()){
		    
		    			for(ZoneCalcDetails lowerCalc : zDetails.getLowerCalcs()){
		    				lowerCalc.setConstant(lowerCalc.getConstant() * powerRatio);
		    			}
		    
		    			for(ZoneCalcDetails upperCalc :zDetails.getUpperCalcs()){
		    				upperCalc.setConstant(upperCalc.getConstant() * powerRatio);
       				}
	            	
			    	}
	            }
        	}
        		
        }
	}
	
	/**
	 * Converts distance, calories and threshold pace on the detail object itself, so the caller
	 * reads the converted values afterwards.
	 */
	private void scaleFitnessDetail(FitnessTestDetail details){
        details.setDistance(this.metricTypeHelper.getConversionFactor(MetricType.DISTANCE) * details.getDistance());
        details.setCalories(this.metricTypeHelper.getConversionFactor(MetricType.CALORIEBURN) * details.getCalories());
        details.setThresholdPace(this.metricTypeHelper.getConversionFactor(MetricType.PACE) * details.getThresholdPace());
	}

}
