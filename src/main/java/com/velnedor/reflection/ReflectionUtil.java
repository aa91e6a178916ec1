/*
 * Reads and writes fields, and calls no-argument methods, on an object by name through Java
 * reflection, including private fields declared on the object's runtime class. Every method
 * catches every exception, logs it through CommonLogger under the tag "ReflectionUtil" with its
 * own method name, and signals failure through its return value instead of throwing. The methods
 * share no state and can be called in any order.
 */
package com.velnedor.reflection;

import com.velnedor.utils.CommonLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtil {

	/**
	 * Looks the field up with getDeclaredField on the runtime class, so only fields declared by
	 * that exact class are found; an inherited field throws NoSuchFieldException and null is
	 * returned. A null result can mean either a failure or a field that holds null.
	 */
	public static Object getEnumFieldValue(Object classObject, String fieldName){
		
		Object object = null;
		
		try{
			
			Field field = classObject.getClass().getDeclaredField(fieldName);
            // make the field accessible even it is declared as private
			field.setAccessible(true);
            // Get the field's value from the instance of this class
            // This is pretty hack, but it works
            object = field.get(classObject);
			
		}catch (SecurityException e){
			CommonLogger.log("ReflectionUtil", "getEnumFieldValue error : " + e.getMessage());
		}catch (NoSuchFieldException e){
			CommonLogger.log("ReflectionUtil", "getEnumFieldValue error : " + e.getMessage());
		}catch (IllegalArgumentException e){
			CommonLogger.log("ReflectionUtil", "getEnumFieldValue error : " + e.getMessage());
		}catch (IllegalAccessException e){
			CommonLogger.log("ReflectionUtil", "getEnumFieldValue error : " + e.getMessage());
		}catch (Exception e){
			CommonLogger.log("ReflectionUtil", "getEnumFieldValue error : " + e.getMessage());
		}

		return object;
	}

	/**
	 * Sets the named field to the constant of the field's own enum type whose name equals
	 * enumValue, returning true only when the set succeeded. If the field type is not an enum, or
	 * no constant has that name, Enum.valueOf throws IllegalArgumentException, which is logged and
	 * gives false. Because set is the last step, the field keeps its old value on every failure.
	 */
	public static boolean setEnumField(Object classObject, String fieldName, String enumValue){
		
		boolean bSuccess = false;
		try {
			Field field = classObject.getClass().getDeclaredField(fieldName);
            // make the field accessible even it is declared as private
			field.setAccessible(true);
            // Set the field to the enum constant named by enumValue
			field.set(classObject, Enum.valueOf((Class<? extends Enum>)field.getType(), enumValue));

			bSuccess = true;
		}catch (SecurityException e){
			CommonLogger.log("ReflectionUtil", "setEnumField error : " + e.getMessage());
		}catch (NoSuchFieldException e){
			CommonLogger.log("ReflectionUtil", "setEnumField error : " + e.getMessage());
		}catch (IllegalArgumentException e){
			CommonLogger.log("ReflectionUtil", "setEnumField error : " + e.getMessage());
		}catch (IllegalAccessException e){
			CommonLogger.log("ReflectionUtil", "setEnumField error : " + e.getMessage());
		}catch (Exception e){
			CommonLogger.log("ReflectionUtil", "setEnumField error : " + e.getMessage());
		}
		
		return bSuccess;
	}
	
	public static Object getHiddenFieldValue(Object classObject, String fieldName){
		
		Object object = null;
		
		try{
			
			Field field = classObject.getClass().getDeclaredField(fieldName);
            // make the field accessible even it is declared as private
			field.setAccessible(true);
            // Get the field's value from the instance of this class
            // This is pretty hack, but it works
            object = field.get(classObject);
			
		}catch (SecurityException e){
			CommonLogger.log("ReflectionUtil", "getHiddenFieldValue error : " + e.getMessage());
		}catch (NoSuchFieldException e){
			CommonLogger.log("ReflectionUtil", "getHiddenFieldValue error : " + e.getMessage());
		}catch (IllegalArgumentException e){
			CommonLogger.log("ReflectionUtil", "getHiddenFieldValue error : " + e.getMessage());
		}catch (IllegalAccessException e){
			CommonLogger.log("ReflectionUtil", "getHiddenFieldValue error : " + e.getMessage());
		}catch (Exception e){
			CommonLogger.log("ReflectionUtil", "getHiddenFieldValue error : " + e.getMessage());
		}

		
		return object;
	}

	/**
	 * Finds a method with no parameters by name on the runtime class and calls it on classObject,
	 * returning its result or null on any failure. Because the lookup asks for no parameter types,
	 * args must be null or empty; otherwise invoke throws IllegalArgumentException. No
	 * setAccessible call is made here, so a private method ends in IllegalAccessException.
	 */
	public static Object invokeGetterMethod(Object classObject, String methodName, Object [] args){
		
		Object object = null;
		
		try {
            Method method = classObject.getClass().getDeclaredMethod(methodName);
            object = method.invoke(classObject, args);
            
		}catch (SecurityException e){
			CommonLogger.log("ReflectionUtil", "invokeGetterMethod error : " + e.getMessage());
		}catch (NoSuchMethodException e){
			CommonLogger.log("ReflectionUtil", "invokeGetterMethod error : " + e.getMessage());
		}catch (IllegalArgumentException e){
			CommonLogger.log("ReflectionUtil", "invokeGetterMethod error : " + e.getMessage());
		}catch (IllegalAccessException e){
			CommonLogger.log("ReflectionUtil", "invokeGetterMethod error : " + e.getMessage());
		}catch (InvocationTargetException e){
			CommonLogger.log("ReflectionUtil", "invokeGetterMethod error : " + e.getMessage());
		}catch (Exception e){
			CommonLogger.log("ReflectionUtil", "invokeGetterMethod error : " + e.getMessage());
		}
		
		return object;
	}
	
}
